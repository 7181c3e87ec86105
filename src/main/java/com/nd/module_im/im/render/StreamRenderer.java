/*
 * Summarizes stream messages, which carry a file or a folder, as a timestamped received line. The
 * time comes from the high 32 bits of the message time, and the stream type picks the file or
 * folder wording. For a message the user sent, the other chatter's display name is fetched
 * asynchronously from the contact cache and put into the text. A received message is formatted at
 * once, with no name. Null messages get an empty string, and non-stream messages get their raw
 * content.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

import rx.Observable;
import rx.functions.Func1;

/**
 * 流消息（文件/文件夹）渲染器
 */
public class StreamRenderer extends AbstractMessageSummary {

    public StreamRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(final Context context, final ISDPMessage message) {

        Observable<Pair<Boolean, CharSequence>> observable;

        if (message == null) {
            observable = Observable.just(Pair.create(true, ""));
        } else if (message instanceof IStreamMessage) {
            final IStreamMessage streamMessage = (IStreamMessage) message;
            // 消息时间的高32位为秒数
            String stringTime = TimeUtils.getTimeString(((message.getTime() >> 32) * 1000L));

            if (message.isFromSelf()) {
                // Only a cached conversation is used. Without one, the raw content is emitted,
                // with no time and no name.
                IConversation conversation = ConversationUtils.getConversationFromCache(message.getConversationId());
                if (conversation == null) {
                    observable = Observable.just(Pair.create(true, message.getRawMessage()));
                } else {
                    String uri = conversation.getChatterURI();
                    final String finalStringTime = stringTime;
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

                                public Pair<Boolean, CharSequence> toNamePair(NameValue name) {
                                    String otherName = name.second.toString();
                                    // Type 0 selects the file wording and any other value selects
                                    // the folder wording. Both formats take the time, the other
                                    // chatter's name and the file name, in that order. The flag
                                    // comes from the NameValue's first value.
                                    return (streamMessage.getType() == 0) ? Pair.create(name.first, context.getString(R.string.im_chat_file_received_other,
                                            finalStringTime, otherName, streamMessage.getFileName()))
                                            : Pair.create(name.first, context.getString(R.string.im_chat_folder_received_other,
                                            finalStringTime, otherName, streamMessage.getFileName()));
                                }
                            });
                }
            } else {
                // For a received stream, the same type test picks the file or folder format. These
                // take only the time and the file name, and the flag is fixed at true.
                observable = (streamMessage.getType() == 0) ? Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_file_received
                        , stringTime, streamMessage.getFileName())))
                        : Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_folder_received,
                        stringTime, streamMessage.getFileName())));
            }
        } else {
            // Non-stream messages fall back to their raw content.
            observable = Observable.just(Pair.create(true, (CharSequence) message.getRawMessage()));
        }
        return observable;
    }
}
