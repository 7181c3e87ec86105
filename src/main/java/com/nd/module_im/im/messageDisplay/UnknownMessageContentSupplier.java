/*
 * Gives every message of an unhandled type the same localized placeholder, both synchronously and
 * as an observable that emits it once, paired with true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for a message of a type this version cannot show.
 */
public class UnknownMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        return ctx.getString(R.string.im_chat_unknown_message);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        // Emits at subscription with no item lookup or background work, so the placeholder is
        // ready at once.
        return Observable.just(Pair.create(true, getContent(ctx, msg)));
    }
}
