/*
 * Online messages arrive one at a time, while offline, completed and queried messages come as
 * lists. The offline list also carries its ack sequence number.
 */
package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.List;

/**
 * Told of messages that arrived online, offline, completed or by query.
 */
public interface OnMessageReceivedListener extends ICommonCallback {
	void onOnlineMessageReceived(IReceivedMessage message);

	void onOfflineMessagesReceived(List<IReceivedMessage> list, long ackSN);

	void onCompleteMessagesReceived(List<IReceivedMessage> list);

	void onQueryMessagesReceived(List<IReceivedMessage> list, String queryType);
}
