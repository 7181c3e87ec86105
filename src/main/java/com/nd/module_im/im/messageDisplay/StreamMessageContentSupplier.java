/*
 * Summarises a file or folder stream message from its time and file name. For a sent stream
 * message whose conversation is cached, getContentObservable switches to an asynchronous
 * display-name lookup and the "received other" strings. Every path emits Pairs whose flag is true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

import rx.functions.Func1;

/**
 * Summary for a stream message (a file or folder sent from the PC): when and what was received,
 * naming the chatter when the message is one of ours.
 */
public class StreamMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        // Non-stream messages give their raw text, and null gives an empty string.
        if (!(msg instanceof IStreamMessage)) {
            return msg == null ? "" : msg.getRawMessage();
        }
        IStreamMessage stream = (IStreamMessage) msg;
        // A type of 0 picks the file string; any other value picks the folder string.
        return ctx.getString(stream.getType() == 0 ? R.string.im_chat_file_received : R.string.im_chat_folder_received,
                getTime(msg), stream.getFileName());
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(final Context ctx, final ISDPMessage msg) {
        // Received stream messages, non-stream ones, null and cache misses all skip the lookup and
        // use getContent.
        IConversation conversation = msg instanceof IStreamMessage && msg.isFromSelf()
                ? ConversationUtils.getConversationFromCache(msg.getConversationId()) : null;
        if (conversation == null) {
            return Observable.just(Pair.create(true, getContent(ctx, msg)));
        }
        final String uri = conversation.getChatterURI();
        final IStreamMessage stream = (IStreamMessage) msg;
        return ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                .map(new Func1<CharSequence, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(CharSequence name) {
                        // A null or empty name falls back to the chatter's URI.
                        String other = TextUtils.isEmpty(name) ? uri : name.toString();
                        return Pair.create(true, (CharSequence) ctx.getString(stream.getType() == 0
                                        ? R.string.im_chat_file_received_other : R.string.im_chat_folder_received_other,
                                getTime(msg), other, stream.getFileName()));
                    }
                });
    }

    private static String getTime(ISDPMessage msg) {
        // The upper 32 bits of the message time are scaled by 1000 before formatting: a time of
        // 0x0000000500000000 gives 5, and so 5000.
        return TimeUtils.getTimeString((msg.getTime() >> 32) * 1000L);
    }
}
