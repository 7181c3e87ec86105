/*
 * Summarizes control messages, chiefly window-shake messages, for the chat list and for
 * notifications. For a shake the user sent, the text names the other chatter; that name is fetched
 * asynchronously from the contact cache using the cached conversation's chatter URI. A shake
 * received from someone else gets a fixed, colored label. Non-shake messages fall back to their
 * raw content. The notification text is computed separately and only tests the control type for
 * SHAKING.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * 震屏消息组件
 */
public class ShakeRenderer extends AbstractMessageSummary {

    public ShakeRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(final Context context, final ISDPMessage message) {

        Observable<Pair<Boolean, CharSequence>> observable;
        // A null message is not handled: one of the later branches dereferences it either way.
        if (ImMessageUtils.isShakeMessage(message)) { //窗口抖动消息
            if (message.isFromSelf()) {  //我发送的窗口抖动
                // The conversation is looked up only in the cache. When it is missing, the raw
                // message content is emitted instead of a named text.
                IConversation conversation = ConversationUtils.getConversationFromCache(message.getConversationId());
                if (conversation == null) {
                    observable = Observable.just(Pair.create(true, message.getRawMessage()));
                } else {
                    String uri = conversation.getChatterURI();
                    // The returned Observable emits whatever the contact cache emits, with each
                    // name mapped to a formatted text. The flag comes from the NameValue's first
                    // value rather than being fixed at true.
                    observable = ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, uri)
                            .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public Pair<Boolean, CharSequence> call(NameValue name) {
                                    return toNamePair(name);
                                }

                                Pair<Boolean, CharSequence> toNamePair(NameValue name) {
                                    // The display name in name.second fills the single argument of
                                    // the localized shake-me format. The local String called
                                    // message hides the outer message parameter inside this
                                    // method.
                                    String otherName = name.second.toString();
                                    String message = context.getString(R.string.im_chat_shake_me,
                                            otherName);
                                    return Pair.create(name.first, message);
                                }
                            });
                }
            } else {  //别人给我发送了窗口抖动
                // A received shake uses fixed text, spanned over its full length with the
                // chat-list shake color.
                String shakeText = context.getString(R.string.im_chat_shake_other);
                CharSequence span = IMStringUtils.getSpannedContent(context, shakeText,
                        shakeText.length(), R.color.chatlist_shake_color, 0);
                observable = Observable.just(Pair.create(true, span));
            }
        } else {
            observable = Observable.just(Pair.create(true, (CharSequence) message.getRawMessage()));
        }
        return observable;
    }

    @Override
    public Observable<CharSequence> getNotificationText(Context context, ISDPMessage message) {

        // A null message yields null itself rather than an Observable, unlike getRawSummary, so
        // callers must check the return value.
        if (message == null) {
            return null;
        }
        if (message instanceof IControlMessage) {
            ControlType type = ((IControlMessage) message).getControlType();
            // Only SHAKING control messages get the fixed shake label. Other control types and
            // non-control messages fall back to their raw content.
            if (type == ControlType.SHAKING) {
                return Observable.just(context.getString(R.string.im_chat_shake));
            }

        }
        return Observable.just(message.getRawMessage());
    }

}
