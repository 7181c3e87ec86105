/*
 * Summarizes text messages. Burn-after-reading messages show a sent or received burn label instead
 * of their content, and that label is colored for burn messages received from others.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;

/**
 * 文本消息类型显示组件
 */
public class TextRenderer extends AbstractMessageSummary {

    public TextRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * For a text message, a burn label is chosen by direction and then replaced by the actual text
     * when the message is not a burn message, so burn text never appears in the summary. Null and
     * non-text messages yield null.
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        if (message == null) {
            return null;
        }
        String result = null;
        if (message instanceof ITextMessage) {
            result = message.isFromSelf() ? context.getString(R.string.im_chat_conversation_burn_send)
                    : context.getString(R.string.im_chat_conversation_burn_receive);
            if (!message.isBurn()) {
                result = ((ITextMessage) message).getText();
            }
        }
        return result;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        // The message must be non-null here: it is dereferenced below, even though
        // getOtherRecallSummary accepts null.
        String summary = getOtherRecallSummary(context, message);
        CharSequence content;
        // Coloring applies only to received burn messages. For example, a burn message from
        // someone else gets the receive label colored over its full length, while one the user
        // sent keeps the plain send label.
        if (message.isFromSelf() || !message.isBurn()) {
            content = summary;
        } else {
            content = IMStringUtils.getSpannedContent(context, summary, summary.length(), R.color.chatlist_shake_color, 0);
        }
        return Observable.just(Pair.create(true, content));
    }
}
