/*
 * Supplies summary text for file messages: getRawSummary emits, once and flagged true, the string
 * that getOtherRecallSummary picks.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 文件消息渲染器
 */
public class FileRenderer extends AbstractMessageSummary {
    public FileRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null for a null message and the fixed localized file label for any IFileMessage.
     * Other message types fall back to their raw content, so a misrouted message still shows
     * something.
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        if (message == null) {
            return null;
        }

        if (message instanceof IFileMessage) {
            return context.getString(R.string.im_chat_file_message);
        }

        return message.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        // A null summary is not filtered out; it is emitted as the pair's second value.
        return Observable.just(Pair.create(true, (CharSequence) getOtherRecallSummary(context, message)));
    }
}
