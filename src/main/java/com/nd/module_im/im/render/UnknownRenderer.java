/*
 * Gives every message the same localized unknown-message label, emitted once with the flag true.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 未知消息渲染器
 */
public class UnknownRenderer extends AbstractMessageSummary {
    public UnknownRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        // The message is never read, so even a null message yields the label.
        return Observable.just(Pair.create(true, (CharSequence) context.getString(R.string.im_chat_unknown_message)));
    }
}
