/*
 * The full set of transport message operations that the core service's binder reaches. It adds
 * receipts, history paging, chat-room login and logout, and online-status subscriptions to the
 * packet operations. The factory builds an SDPMessageTransportOperator for it.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;

import java.util.List;

/**
 * The transport's message operations as the core service's binder calls them: the packet
 * operations plus the calls that only the core service makes.
 */
public interface MessageTransportOperator extends IMessageTransportOperator {
	void deleteSendingMessage(BaseSdpMessage msg);

	/**
	 * The receipt list and the group offline flag travel with the message in a single call.
	 */
	void sendMessageNeedReceipt(BaseSdpMessage msg, List<ReceiptInfo> receiptInfoList, boolean groupOfflineInfo);

	/**
	 * Pages history from the given message id, messageCount at a time; preOrNext picks the
	 * direction as the caller codes it.
	 */
	void getConvHistoryMessage(String convId, long messageId, int messageCount, int preOrNext);

	void querySelfLoginDetail();

	void loginChatRoomConv(String chatRoomConvId);

	void logoutChatRoomConv(String chatRoomConvId);

	void subscribeConvOnlineStatus(String convId);
}
