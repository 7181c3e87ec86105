/*
 * Reports the result of sending a message to all registered listeners as one of three outcomes:
 * onSuccess with the sequence number and send time, onFail, or onForbidden. Each call walks a
 * snapshot of the set, so registration changes made in a callback apply from the next report.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnMessageSendListener;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 消息发送监听器<br>
 * 消息发送结果反馈<br>
 * 监听器分为成功，失败，禁言
 */
public class OnMessageSendListenerSet extends BaseCallBackSet<OnMessageSendListener> {
	public OnMessageSendListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onSuccess(@NonNull ISendMessage message, final long seq, final long sendTime) {
		for (OnMessageSendListener listener : snapshot()) {
			listener.onSuccess(message, seq, sendTime);
		}
	}

	public void onFail(@NonNull ISendMessage message) {
		for (OnMessageSendListener listener : snapshot()) {
			listener.onFail(message);
		}
	}

	public void onForbidden(@NonNull ISendMessage message) {
		for (OnMessageSendListener listener : snapshot()) {
			listener.onForbidden(message);
		}
	}
}
