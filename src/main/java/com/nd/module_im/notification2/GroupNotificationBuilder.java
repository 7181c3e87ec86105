/*
 * Builds notifications for burn-after-reading group messages. The content joins the group's
 * display name, an optional highlighted "someone mentioned you" fragment and a fixed burn-message
 * notice. The chat screen is always ChatFragment_BurnMsgGroup. The conversation is resolved once,
 * when buildContent is called, and the mention list is read later, when the content stream is
 * subscribed to.
 */
package com.nd.module_im.notification2;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.R;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func3;

public class GroupNotificationBuilder extends BaseNotificationBuilder {

    public GroupNotificationBuilder(ISDPMessage message) {
        super(message);
    }

    @Override
    protected Observable<CharSequence> buildContent(final Context context) {
        final IConversation conversation = _IMManager.instance
                .getConversation(message.getConversationId());
        String uri = conversation.getChatterURI();
        Observable<CharSequence> title = ContactCacheManagerProxy.getInstance()
                .getDisplayNameExceptKey(ContactCacheType.GROUP, uri);

        // The mention check runs at subscription and always emits exactly one value, which keeps
        // the zip below able to produce its result.
        Observable<CharSequence> atCount = Observable
                .create(new Observable.OnSubscribe<CharSequence>() {
            @Override
            public void call(Subscriber<? super CharSequence> subscriber) {
                List<AtMeInfo> atMsgList = conversation
                        .getExtraInfo(IConversationExt_At.class).getAtMsgList();
                        if (atMsgList != null && !atMsgList.isEmpty()) {
                            // Masking with 0xFFFFFF drops the alpha byte, and %06X pads the rest
                            // to six hex digits, so a color of 0xFFFF8800 becomes "#FF8800" for
                            // the string resource.
                            String colorStr = String.format("#%06X", (0XFFFFFF &
                                    ContextCompat
                                                    .getColor(context, R.color.im_chat_someone_at_you)));
                            subscriber.onNext(context.getString(R.string
                                    .im_chat_someone_at_you, colorStr));
                        } else {
                            // An empty string stands for "no mentions", so the joined content then
                            // reads as just the title, the colon and the burn notice.
                            subscriber.onNext("");
                        }
                        subscriber.onCompleted();
            }
        });

        // The notice text is read from resources eagerly, when buildContent runs.
        Observable<CharSequence> burnNotificaiton = Observable
                .just(context.getString(R.string.im_chat_burn_msg_group_notification_content));

        // zip pairs the first value of each source, so one title yields one content string. For
        // example, a group titled "Team" with no mentions gives "Team:" followed directly by the
        // burn notice, with no separator.
        return Observable.zip(title, atCount, burnNotificaiton,
                new Func3<CharSequence, CharSequence, CharSequence, CharSequence>() {
                    @Override
                    public CharSequence call(CharSequence title, CharSequence someoneAtYou,
                                             CharSequence burnNotification) {
                        //"title:[chat_something@you] [发送了阅后即焚消息]"
                        return new StringBuilder().append(title).append(":").append(someoneAtYou)
                                .append(burnNotification);
                    }
                });
    }

    @Override
    protected Class<?> getChatClass2() {
        // Every notification from this builder opens the burn-message group chat, whatever the
        // conversation.
        return ChatFragment_BurnMsgGroup.class;
    }

}
