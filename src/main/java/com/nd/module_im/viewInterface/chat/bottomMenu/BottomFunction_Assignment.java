/*
 * Offers an assignment entry that places an ERP order for the chat partner through IMComponent. A
 * click resolves the partner's display name asynchronously from the user contact cache, then
 * notifies the component with the chatter URI, that name and an empty string.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscriber;

public class BottomFunction_Assignment extends BottomFunction_Base {

    @NonNull
    private IConversation mConversation;

    public BottomFunction_Assignment(@NonNull IConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public String getLabel(Context ctx) {
        return ctx.getString(R.string.im_chat_attach_assignment);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_erp;
    }

    @Override
    public void onClick(Context context) {
        ContactCacheManager.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.USER, mConversation.getChatterURI())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed, so a failed lookup places no order and shows nothing
                    // to the user.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // Falls back to the raw chatter URI when the cache yields an empty name;
                        // each emitted value triggers one notification.
                        String uname = mConversation.getChatterURI();
                        if (!TextUtils.isEmpty(charSequence)) {
                            uname = charSequence.toString();
                        }
                        IMComponent.notifyPlaceErpOrder(context,
                                mConversation.getChatterURI(),
                                uname, "");
                    }
                });
    }
}
