/*
 * Builds the summary for picture messages and keeps burn-after-reading pictures apart from
 * ordinary ones. getOtherRecallSummary picks the label, and getRawSummary then colors it when the
 * burn picture was received from someone else.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IPictureMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 渲染图片摘要
 */
public class PictureRenderer extends AbstractMessageSummary {
    public PictureRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * For a picture, a burn label is chosen first by direction, sent or received, and is then
     * replaced by the plain picture label when the message is not a burn message. For example, a
     * received burn picture keeps the receive label. Non-picture messages fall back to their raw
     * content.
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        if (message == null) {
            return null;
        }

        String result;

        if (message instanceof IPictureMessage) {
            result = message.isFromSelf() ? context.getString(R.string.im_chat_conversation_burn_send)
                    : context.getString(R.string.im_chat_conversation_burn_receive);
            if (!message.isBurn()) {
                result = context.getString(R.string.im_chat_picture_message);
            }
        } else {
            result = message.getRawMessage();
        }
        return result;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        // The message must be non-null here: it is dereferenced below, even though
        // getOtherRecallSummary accepts null.
        String summary = getOtherRecallSummary(context, message);
        CharSequence content;
        // Only a burn message from someone else is colored. Sent messages and non-burn messages
        // pass the summary through unchanged.
        if (message.isFromSelf() || !message.isBurn()) {
            content = summary;
        } else {
            // The span is given the summary's full length and the same color resource the shake
            // renderer uses.
            content = IMStringUtils.getSpannedContent(context, summary, summary.length(), R.color.chatlist_shake_color, 0);
        }
        return Observable.just(Pair.create(true, content));
    }
}
