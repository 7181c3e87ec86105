/*
 * Summarizes smiley messages by their own summary text and falls back to a localized smiley title.
 * getRawSummary emits that string once, flagged true.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

import rx.Observable;

/**
 * 动态表情渲染器
 */
public class SmileyRenderer extends AbstractMessageSummary {
    public SmileyRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null message yields an empty string rather than null. A smiley message whose summary is
     * null or empty gets the generic smiley title, and so does any non-smiley message. As a
     * result, getRawSummary never emits a null summary from here.
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        if (message == null) {
            return "";
        }

        if (message instanceof ISmileyMessage) {
            ISmileyMessage smileyMessage = (ISmileyMessage) message;
            String summary = smileyMessage.getSummary();
            return TextUtils.isEmpty(summary) ? context.getString(R.string.im_chat_smiley_title) : summary;
        }
        return context.getString(R.string.im_chat_smiley_title);
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        return Observable.just(Pair.create(true, (CharSequence) getOtherRecallSummary(context, message)));
    }
}
