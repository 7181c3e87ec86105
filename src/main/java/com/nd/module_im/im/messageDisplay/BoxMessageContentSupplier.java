/*
 * Extracts a summary from the box markup and emits it synchronously as one Observable value paired
 * with true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.module_im.R;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for a box (app) message: the summary its markup declares, else the generic app-message
 * text.
 */
public class BoxMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        String summary = msg == null ? null : BoxView.parseMsgSummary(msg.getRawMessage());
        // A null message skips the parser, and it falls back to the generic app-message text, as
        // do a null or empty parsed summary.
        return TextUtils.isEmpty(summary) ? ctx.getString(R.string.im_chat_app_message) : summary;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        return Observable.just(Pair.create(true, getContent(ctx, msg)));
    }
}
