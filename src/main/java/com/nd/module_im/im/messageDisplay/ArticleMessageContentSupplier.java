/*
 * Builds the conversation-list summary of an article message, or the raw text of any other type,
 * and emits it at once as a single Observable value paired with true.
 */
package com.nd.module_im.im.messageDisplay;

import android.content.Context;
import android.support.v4.util.Pair;

import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * Summary for an article (public-account) message: its display text.
 */
public class ArticleMessageContentSupplier extends BaseMessageContentSupplier {

    @Override
    protected CharSequence getContent(Context ctx, ISDPMessage msg) {
        if (msg == null) {
            return "";
        }
        // Messages that are not IArticleMessage fall back to their raw text.
        return msg instanceof IArticleMessage ? ((IArticleMessage) msg).getDisplayText() : msg.getRawMessage();
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getContentObservable(Context ctx, ISDPMessage msg) {
        return Observable.just(Pair.create(true, getContent(ctx, msg)));
    }
}
