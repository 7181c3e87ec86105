/*
 * Bottom-menu item that looks up the chat partner's display name and then asks the IM component to
 * start an ERP order for that partner. The lookup is an asynchronous Rx observable, so the order
 * request happens in onNext, once per emitted name.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.Subscriber;

public class ErpAssignmentFunction extends BaseBottomFunction {
    @NonNull private IConversation conversation;

    public ErpAssignmentFunction(@NonNull IConversation conversation) {
        this.conversation = conversation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.im_chat_attach_assignment);
    }

    @Override
    public int getAppResId() {
        return R.drawable.chat_bottom_icon_erp;
    }

    @Override
    public void onClick(final Context context) {
        // The lookup is keyed on the conversation's chatter URI, treated as a user contact.
        ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, conversation.getChatterURI())
                .subscribe(new Subscriber<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    // Completion and errors are ignored, so a failed lookup leaves the click with
                    // no effect.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        String chatterURI = conversation.getChatterURI();
                        // An empty name falls back to the chatter URI, so the order receives the
                        // URI when no display name is known. The last argument is always an empty
                        // string.
                        IMComponent.notifyPlaceErpOrder(context, conversation.getChatterURI(), TextUtils.isEmpty(charSequence) ? chatterURI : charSequence.toString(), "");
                    }
                });
    }
}
