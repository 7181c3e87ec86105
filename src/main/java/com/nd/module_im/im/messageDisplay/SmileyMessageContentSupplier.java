/*
 * Shows a smiley message as its summary when that is not empty, otherwise as the localized smiley
 * title, and as an empty string for a null message; the result is always flagged as single text.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

import rx.Observable;

public class SmileyMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected String getContent(Context ctx, ISDPMessage msg) {

        if (msg == null) {
            return "";
        }

        String title = "";
        if (msg instanceof ISmileyMessage) {
            // The assignment keeps the summary in title so it can be returned without a second
            // call.
            if (!TextUtils.isEmpty(title = ((ISmileyMessage) msg).getSummary())) {
                return title;
            }
        }
        return ctx.getString(R.string.im_chat_smiley_title);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        return Observable.just(Pair.create(true, getContent(ctx,msg)));
    }

}
