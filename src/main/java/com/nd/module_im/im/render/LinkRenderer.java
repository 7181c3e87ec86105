/*
 * Builds the summary for link messages from a localized link prefix followed by the link's display
 * text, emitted once through getRawSummary as a pair flagged true.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 链接消息渲染器
 */
public class LinkRenderer extends AbstractMessageSummary {
    public LinkRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Both a null message and a non-link message yield null here, with no raw-content fallback.
     * The prefix and display text are joined with no separator, so any spacing has to come from
     * the resource string.
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        if (message == null) {
            return null;
        }
        if (message instanceof ILinkMessage) {
            String displayText = ((ILinkMessage) message).getDisplayText();
            return context.getString(R.string.im_chat_link) + displayText;
        }
        return null;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        return Observable.just(Pair.create(true, (CharSequence) getOtherRecallSummary(context, message)));
    }
}
