/*
 * Builds the summary text for an article message. getRawSummary delegates to getOtherRecallSummary
 * and emits the text once, paired with true. The text is the article's display text, the raw
 * message for any other type, or null for a null message.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IArticleMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 资讯消息摘要
 */
public class ArticleMessageSummary extends AbstractMessageSummary {
    public ArticleMessageSummary() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        String content = getOtherRecallSummary(context, message);
        // Observable.just emits this pair even when content is null, so subscribers must accept a
        // null summary.
        return Observable.just(Pair.create(true, content));
    }

    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        String digest = null;
        if (message == null) {
            digest = null;
        } else if (message instanceof IArticleMessage){
            digest = ((IArticleMessage) message).getDisplayText();
        } else {
            digest = message.getRawMessage();
        }
        return digest;
    }
}
