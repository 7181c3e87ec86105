/*
 * Summarizes video messages. Burn-after-reading videos get a sent or received burn label instead
 * of the plain video label, and that label is colored when the burn video came from someone else.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

import rx.Observable;

/**
 * 视频消息类型渲染器
 */
public class VideoRenderer extends AbstractMessageSummary {
    public VideoRenderer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The burn label is picked by direction first and then overwritten with the video label for
     * non-burn messages. A null message or a non-video message yields null; there is no
     * raw-content fallback as in the picture renderer.
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message) {
        if (message == null) {
            return null;
        }

        String result = null;

        if (message instanceof IVideoMessage) {
            result = message.isFromSelf() ? context.getString(R.string.im_chat_conversation_burn_send)
                    : context.getString(R.string.im_chat_conversation_burn_receive);
            if (!message.isBurn()) {
                result = context.getString(R.string.im_chat_video_message);
            }
        }

        return result;
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        // The message must be non-null here, since it is dereferenced on the next line.
        String summary = getOtherRecallSummary(context, message);
        CharSequence content;
        // Sent messages and non-burn messages pass through unchanged. Only a received burn video's
        // label is colored, over its full length, with the chat-list shake color.
        if (message.isFromSelf() || !message.isBurn()) {
            content = summary;
        } else {
            content = IMStringUtils.getSpannedContent(context, summary, summary.length(), R.color.chatlist_shake_color, 0);
        }
        return Observable.just(Pair.create(true, content));

    }
}
