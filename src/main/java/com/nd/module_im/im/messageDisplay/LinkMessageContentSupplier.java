/*
 * Summarises a link message as the link label followed by its display text, emitted once and
 * synchronously, paired with true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for a link message: the link label followed by its display text.
 */
public class LinkMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        if (!(msg instanceof ILinkMessage)) {
            // Other message types give their raw text, and null gives an empty string.
            return msg == null ? "" : msg.getRawMessage();
        }
        // Plain concatenation: no separator is added between the label and the text.
        return ctx.getString(R.string.im_chat_link) + ((ILinkMessage) msg).getDisplayText();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        return Observable.just(Pair.create(true, getContent(ctx, msg)));
    }
}
