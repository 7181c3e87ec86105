/*
 * Delivers the result of a recall request to each registered listener. It passes the original sent
 * message and the response text as given, and loops over a snapshot of the set.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.OnMessageRecallListener;
import com.nd.sdp.im.imcore.message.ISendMessage;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 撤回消息发送结果反馈事件
 */
public class OnMessageRecalledListenerSet extends BaseCallBackSet<OnMessageRecallListener> {
	public OnMessageRecalledListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onResponse(ISendMessage sendMsg, final String message) {
		for (OnMessageRecallListener listener : snapshot()) {
			listener.onResponse(sendMsg, message);
		}
	}
}
