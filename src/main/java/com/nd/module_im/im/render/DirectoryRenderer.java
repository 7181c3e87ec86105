/*
 * Supplies summary text for directory messages: getRawSummary wraps the string chosen by
 * getOtherRecallSummary in a one-item Observable paired with true.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IDirectoryMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 目录消息渲染器
 */
public class DirectoryRenderer extends AbstractMessageSummary {
    public DirectoryRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null message gives null, any IDirectoryMessage gives the fixed localized directory label,
     * and any other message falls back to its raw content.
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        if (message == null) {
            return null;
        }

        if (message instanceof IDirectoryMessage) {
            return context.getString(R.string.im_chat_directory_message);
        }

        return message.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        // The cast fixes the Pair's second type as CharSequence, and a null summary is still
        // emitted inside the pair.
        return Observable.just(Pair.create(true, (CharSequence) getOtherRecallSummary(context, message)));
    }
}
