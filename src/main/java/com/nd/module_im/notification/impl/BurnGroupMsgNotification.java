/*
 * Builds the notification body for a burn-after-reading group message as the group name, a colon,
 * an optional notice that someone mentioned the user, and a fixed text from resources, so the
 * message's own content is never shown. Its chat screen is the burn-message group fragment.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func3;

/**
 * 阅后即焚的群聊消息的通知
 */
public class BurnGroupMsgNotification extends BaseMsgNotification {
    public BurnGroupMsgNotification(ISDPMessage msg) {
        super(msg);
    }

    @Override
    protected Observable<CharSequence> getContent(final Context context) {
        // The conversation and the group URI are read when getContent is called, not on
        // subscription; the URI keys the cached group display-name lookup.
        final IConversation conversation = _IMManager.instance.getConversation(mMessage.getConversationId());
        String gid = conversation.getChatterURI();
        Observable<CharSequence> o = ContactCacheManager.getInstance().getDisplayNameExceptKey(ContactCacheType.GROUP, gid);
        Observable<CharSequence> atStuff = Observable.create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                IConversationExt_At conversationExt = conversation.getExtraInfo(IConversationExt_At.class);
                ArrayList<AtMeInfo> atMeInfos = conversationExt.getAtMsgList();
                // An empty string is still emitted when there are no mentions, so zip always
                // receives an item from this source.
                if (atMeInfos == null || atMeInfos.isEmpty()) {
                    subscriber.onNext("");
                } else {
                    int color = ContextCompat.getColor(context, R.color.im_chat_someone_at_you);
                    // Alpha is masked off and the colour is printed as six hex digits, e.g.
                    // 0xFF3399FF becomes "#3399FF"; the string resource receives this as its
                    // argument.
                    String atMeString = String.format("#%06X", (0xFFFFFF & color));
                    String str = context.getString(R.string.im_chat_someone_at_you, atMeString);
                    subscriber.onNext(str);
                }
                subscriber.onCompleted();
            }
        });

        Observable<CharSequence> content = Observable.just((CharSequence) context.getString(R.string.im_chat_burn_msg_group_notification_content));
        Observable<CharSequence> name = o;

        // zip waits for one item from each source and stops at the shortest. Since atStuff and
        // content each emit once, at most one body is produced, e.g. "Team:" + notice + fixed
        // text, returned as a StringBuilder.
        return Observable.zip(name, atStuff, content, new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
            @Override
            public CharSequence call(CharSequence name, CharSequence atStuff, CharSequence content) {
                StringBuilder sb = new StringBuilder();
                sb.append(name);
                sb.append(":");
                sb.append(atStuff);
                sb.append(content);
                return sb;
            }
        });
    }

    @Override
    protected Class<?> getChatClass() {
        return ChatFragment_BurnMsgGroup.class;
    }

    @Override
    public ISDPMessage getMessage() {
        return mMessage;
    }
}
