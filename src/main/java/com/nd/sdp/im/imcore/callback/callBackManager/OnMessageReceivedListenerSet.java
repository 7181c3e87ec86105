/*
 * Dispatches incoming messages to listeners through four paths: a single online message, which may
 * be null; an offline batch with its ackSN; a completion batch; and a query result tagged with its
 * query type. Each method loops over a snapshot and hands the same arguments to every listener.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.sdp.im.imcore.callback.OnMessageReceivedListener;
import com.nd.sdp.im.imcore.message.IReceivedMessage;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 消息接收监听器<br>
 * 消息到达通知
 */
public class OnMessageReceivedListenerSet extends BaseCallBackSet<OnMessageReceivedListener> {
	public OnMessageReceivedListenerSet() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void onOnlineMessageReceived(@Nullable final IReceivedMessage message) {
		for (OnMessageReceivedListener listener : snapshot()) {
			listener.onOnlineMessageReceived(message);
		}
	}

	/**
	 * ackSN is passed on untouched with the batch; this set neither acknowledges nor filters the
	 * messages.
	 */
	public void onOfflineMessagesReceived(@NonNull List<IReceivedMessage> list,final long ackSN) {
		for (OnMessageReceivedListener listener : snapshot()) {
			listener.onOfflineMessagesReceived(list, ackSN);
		}
	}

	public void onCompleteMessagesReceived(@NonNull List<IReceivedMessage> list) {
		for (OnMessageReceivedListener listener : snapshot()) {
			listener.onCompleteMessagesReceived(list);
		}
	}

	public void onQueryMessagesReceived(@NonNull List<IReceivedMessage> list, String queryType) {
		for (OnMessageReceivedListener listener : snapshot()) {
			listener.onQueryMessagesReceived(list, queryType);
		}
	}
}
