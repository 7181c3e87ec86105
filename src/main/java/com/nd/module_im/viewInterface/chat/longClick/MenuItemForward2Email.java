/*
 * Adds a long-press menu entry that forwards a chat message to email. It looks up the message's
 * conversation in the cache and fetches a display name for the chat peer from the contact cache.
 * It then passes that name, the conversation and the message to EmailForwardUtils.sendToEmail. The
 * click is silently dropped if the context or message is null, the message is blocked from
 * forwarding, the context does not unwrap to an Activity, or the conversation is not cached.
 * Because the name lookup is asynchronous, both result callbacks check that the activity is still
 * alive before sending.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.EmailForwardUtils;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;

/**
 * Android端单聊/群聊中选中聊天气泡（长按），转发到内部邮箱的功能
 */
public class MenuItemForward2Email implements IChatListLongClickMenu {
    public MenuItemForward2Email() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getLabel(Context context) {
        // With no context there is no resource lookup, so the label falls back to an empty string
        // instead of throwing.
        if (context == null) {
            return "";
        }
        return context.getString(R.string.im_chat_email);
    }

    @Override
    public void onClick(final Context context, final ISDPMessage message) {
        if (context == null || message == null) {
            return;
        }

        if (EmailForwardUtils.isForwardBlocked(message)) {
            return;
        }

        // sendToEmail is given an Activity, so the possibly wrapped context is unwrapped here, and
        // a context that yields none ends the click.
        final Activity activity = StyleUtils.contextWrapperToActivity(context);
        if (activity == null) {
            return;
        }

        final IConversation conversation = ConversationUtils.getConversationFromCache(message.getConversationId());
        if (conversation != null) {
            // Group conversations use the GROUP cache. Any other conversation uses a cache type
            // derived from the chatter URI, so the name comes from the store that holds that kind
            // of peer.
            boolean isGroup = EntityGroupType.getType(conversation.getEntityGroupTypeValue()) == EntityGroupType.GROUP;
            final ContactCacheType type = isGroup
                    ? ContactCacheType.GROUP
                    : CommonUtils.getContactCacheTypeFromUri(conversation.getChatterURI());

            ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(type, conversation.getChatterURI())
                    .subscribe(new Subscriber<CharSequence>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // If the name lookup fails, the raw chatter URI stands in for the
                            // name, so forwarding still goes ahead instead of being lost.
                            if (activity.isFinishing()) {
                                return;
                            }
                            EmailForwardUtils.sendToEmail(activity, conversation.getChatterURI(), conversation, message);
                        }

                        @Override
                        public void onNext(CharSequence displayName) {
                            // The result can arrive after the user has left the screen, and
                            // sending to a finishing activity is skipped.
                            if (activity.isFinishing()) {
                                return;
                            }
                            EmailForwardUtils.sendToEmail(activity, displayName, conversation, message);
                        }
                    });
        }
    }


    @Override
    public int getIConResId() {
        return R.drawable.chat_popup_longpress_button_email;
    }
}
