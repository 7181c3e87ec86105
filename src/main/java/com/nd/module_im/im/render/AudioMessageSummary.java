/*
 * Builds the summary for a voice message. getOtherRecallSummary picks a localized label: burn
 * messages get separate sent and received labels, other audio gets a plain label, other types get
 * their raw message, and null gets null. getRawSummary emits that text once, paired with true,
 * colouring it for received burn messages.
 */
package com.nd.module_im.im.render;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

/**
 * 语音消息摘要
 */
public class AudioMessageSummary extends AbstractMessageSummary {
    public AudioMessageSummary() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Observable<Pair<Boolean, CharSequence>> getRawSummary(Context context, ISDPMessage message) {
        String content = getOtherRecallSummary(context, message);

        //对方发来的阅后即焚语音消息摘要着色显示
        if (!message.isFromSelf() && message.isBurn()) {
            return Observable.just(Pair.create(true, IMStringUtils.getSpannedContent(context, content, content.length(), R.color.chatlist_shake_color, 0)));
        }
        return Observable.just(Pair.create(true, content));
    }

    /**
     * 语音消息摘要文本，阅后即焚消息区分发送与接收
     */
    protected String getOtherRecallSummary(Context context, ISDPMessage message){
        String content = null;

        if (message == null) {
            content = null;
        } else if (message instanceof IAudioMessage){
            // The burn label is chosen first and then replaced with the plain audio label when the
            // message does not burn.
            content = message.isFromSelf() ? context.getString(R.string.im_chat_conversation_burn_send) : context.getString(R.string.im_chat_conversation_burn_receive);
            if (!message.isBurn()) {
                content = context.getString(R.string.im_chat_audio_message);
            }
        } else {
            content = message.getRawMessage();
        }

        return content;
    }
}
