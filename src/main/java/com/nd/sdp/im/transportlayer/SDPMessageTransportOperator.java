/*
 * Turns each messaging request from the upper layers into a send packet and hands it to the
 * connection operator that TransportLayerInnerFactory gets from the current transport manager.
 * Send state is read, not tracked here: a message counts as in flight while a packet for it sits
 * in the shared pending or acking pool, and as sent once its local id appears in the shared
 * success list. deleteSendingMessage takes a message's packets out of both pools so they are
 * neither sent again nor waited for. The only state the class keeps itself is the volatile message
 * observer.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;
import com.nd.sdp.im.transportlayer.packet.send.SendAckMessagePacket;
import com.nd.sdp.im.transportlayer.packet.send.BurnAfterReadPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendGetConvHistoryMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvMsgReceiptSummaryPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetConvReadCursorBatchPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetInboxMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetMaxReadConvMsgIDPacket;
import com.nd.sdp.im.transportlayer.packet.send.GetPartnerReadCursorBatchPacket;
import com.nd.sdp.im.transportlayer.packet.send.LoginChatRoomConvPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutChatRoomConvPacket;
import com.nd.sdp.im.transportlayer.packet.send.LogoutPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkConvMsgDeliveredPacket;
import com.nd.sdp.im.transportlayer.packet.send.MarkReadConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.QuerySelfLoginDetailPacket;
import com.nd.sdp.im.transportlayer.packet.send.QueryUserOnlineInfoPacket;
import com.nd.sdp.im.transportlayer.packet.send.SDPMessageSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendRecallPacket;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.send.SendConvMsgPacket;
import com.nd.sdp.im.transportlayer.packet.send.SubscribeConvOnlineStatusPacket;

import java.util.List;

/**
 * Holds no connection or pool of its own; every call looks the factory singletons up afresh, so it
 * always works with whichever transport manager is current at call time.
 */
public class SDPMessageTransportOperator implements MessageTransportOperator {
	public SDPMessageTransportOperator() {

	}

	@Override
	public boolean isMessageSending(IMessage msg){
		IPendingPacketPool pendingPool = TransportLayerInnerFactory
				.getInstance().getPendingPacketPool();
		IAckingPacketPool ackingPool = TransportLayerInnerFactory
				.getInstance().getAckingPacketPool();
		// A message counts as sending while a packet for it is in either pool, the one still
		// waiting to go out or the one already sent; once it has left both, this returns false
		// whether it succeeded or failed.
		return pendingPool.hasMessage(msg) || ackingPool.hasMessage(msg);
	}

	@Override
	public boolean sendMessage(IMessage msgContent) {
		// The boolean returned is sendPacket's own result, passed back unchanged; the void request
		// methods below drop that result.
		SDPBaseSendPacket packet = new SendConvMsgPacket(msgContent);
		return TransportLayerInnerFactory.getInstance()
				.getConnectionOperator().sendPacket(packet);
	}

	@Override
	public boolean sendMessage(IMessage msgContent,
			List<ReceiptInfo> msg_receiptinfo, boolean bReceiptAll) {
		// Same path as the plain send, but the packet also carries the receipt list and the
		// bReceiptAll flag.
		SDPBaseSendPacket packet = new SendConvMsgPacket(msgContent, msg_receiptinfo, bReceiptAll);
		return TransportLayerInnerFactory.getInstance()
				.getConnectionOperator().sendPacket(packet);
	}

	@Override
	public void queryUserOnlineInfo(List<String> listUid) {
		SDPBaseSendPacket packet = new QueryUserOnlineInfoPacket(listUid);
		// getConnectionOperator throws IllegalArgumentException when there is no transport
		// manager, so this and every other request here fails with that exception instead of
		// quietly doing nothing.
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void sendLogoutMessage() {
		SDPBaseSendPacket packet = new LogoutPacket();
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void ackMessage(IMessage msgContent) {
		ITransportLayerManager mLayerManager = TransportLayerFactory
				.getInstance().getTransportManager();
		// The current URI must be a decimal uid string; otherwise Long.parseLong throws
		// NumberFormatException and no ack is sent.
		long lUid = Long.parseLong(mLayerManager.getCurrentURI());
		// uid无效则不发送
		if (lUid > 0) {
			SDPBaseSendPacket packet = new SendAckMessagePacket(lUid, msgContent);
			TransportLayerInnerFactory.getInstance().getConnectionOperator()
					.sendPacket(packet);
		}
	}

	@Override
	public void markReadConvMessage(IMessage msgContent) {
		SDPBaseSendPacket packet = new MarkReadConvMsgPacket(msgContent);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void getMaxReadConvMessageID(IMessage msgContent) {
		SDPBaseSendPacket packet = new GetMaxReadConvMsgIDPacket(
				msgContent);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void getConvHistoryMessage(String strConvID, long lConvMsgID,
			int nSize) {
		SDPBaseSendPacket packet = new SendGetConvHistoryMsgPacket(
				strConvID, lConvMsgID, nSize);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void getConvReadCursorBatch(List<String> listConvID) {
		SDPBaseSendPacket packet = new GetConvReadCursorBatchPacket(
				listConvID);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void getInboxMessage(long lStartInboxID, int nLimit) {
		SDPBaseSendPacket packet = new GetInboxMsgPacket(lStartInboxID,
				nLimit);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void recallMessage(IMessage msgContent) {
		SDPBaseSendPacket packet = new SendRecallPacket(msgContent);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void burnMessage(IMessage msgContent) {
		SDPBaseSendPacket packet = new BurnAfterReadPacket(msgContent);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void markDeliveredConvMessage(String convId,
			List<ConvMsgInfo> aConvMsgInfo) {
		SDPBaseSendPacket packet = new MarkConvMsgDeliveredPacket(
				convId, aConvMsgInfo);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void getConvMsgReceiptSummary(String convId, long[] aConvMsgIdList) {
		SDPBaseSendPacket packet = new GetConvMsgReceiptSummaryPacket(
				convId, aConvMsgIdList);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public void getPartnerReadCursorBatch(List<PartnerInfo> partners) {
		SDPBaseSendPacket packet = new GetPartnerReadCursorBatchPacket(
				partners);
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(packet);
	}

	@Override
	public int getMessageSendStatus(String localMsgId){
		IPendingPacketPool pendingPool = TransportLayerInnerFactory
				.getInstance().getPendingPacketPool();
		IAckingPacketPool ackingPool = TransportLayerInnerFactory
				.getInstance().getAckingPacketPool();
		List<String> successPool = TransportLayerInnerFactory.getInstance().getSendSuccessPacketPool();
		// 如果消息在未发送队列或发送中队列中：0 发送中，1 发送成功，2 发送失败
		if(pendingPool.hasMessage(localMsgId)|| ackingPool.hasMessage(localMsgId)){
			return 0;
		}else{
			return successPool.contains(localMsgId) ? 1 : 2;
		}
	}

	// 消息观察者: the IM layer that takes the answers of the packets.
	private volatile IMessageLayerObserver mMessageObserver = null;

	/**
	 * The field is volatile, so an observer set on one thread is seen by packet handlers reading
	 * it on another without extra locking.
	 */
	public IMessageLayerObserver getMessageObserver() {
		return mMessageObserver;
	}

	public void setMessageObserver(IMessageLayerObserver obs) {
		mMessageObserver = obs;
	}

	@Override
	public void deleteSendingMessage(BaseSdpMessage msg) {
		// The message's packets leave both pools, so they are neither sent again nor waited for.
		IAckingPacketPool ackingPool = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
		// Iterating a copy lets removePacketBySeq change the live pool without disturbing this
		// loop.
		for (SDPBaseSendPacket packet : ackingPool.getPacketPoolCopy()) {
			if (isPacketOf(packet, msg)) {
				// The packet's sequence is narrowed to int because the acking pool is keyed by an
				// int sequence.
				ackingPool.removePacketBySeq((int) packet.getSeq());
			}
		}
		IPendingPacketPool pendingPool = TransportLayerInnerFactory.getInstance().getPendingPacketPool();
		// The pool's own methods lock the pool, so no push or pop comes between the copy and the re-push.
		synchronized (pendingPool) {
			// The pending pool is rebuilt by copy, clear and re-push of every packet that does not
			// belong to msg, so the remaining packets keep the order of the copy.
			List<SDPBaseSendPacket> pending = pendingPool.getPendingPoolCopy();
			pendingPool.clear();
			for (SDPBaseSendPacket packet : pending) {
				if (!isPacketOf(packet, msg)) {
					pendingPool.pushPacket(packet);
				}
			}
		}
	}

	/**
	 * Only message-send packets can match; a null msg, a null local id on msg, or a null id on the
	 * packet's message all yield false. Ids are compared ignoring case, so "AB12" matches "ab12".
	 */
	private static boolean isPacketOf(SDPBaseSendPacket packet, IMessage msg) {
		return packet instanceof SDPMessageSendPacket && msg != null && msg.getLocalMsgID() != null
				&& msg.getLocalMsgID().equalsIgnoreCase(((SDPMessageSendPacket) packet).getMessage().getLocalMsgID());
	}

	@Override
	public void sendMessageNeedReceipt(BaseSdpMessage msg, List<ReceiptInfo> receiptInfoList, boolean groupOfflineInfo) {
		// groupOfflineInfo is passed as the bReceiptAll flag, and the boolean result of the send
		// is discarded.
		sendMessage(msg, receiptInfoList, groupOfflineInfo);
	}

	/**
	 * preOrNext is not forwarded; the three-argument call takes only the conversation, start
	 * message id and count.
	 */
	@Override
	public void getConvHistoryMessage(String convId, long messageId, int messageCount, int preOrNext) {
		// The history call of this build pages back from the message only.
		getConvHistoryMessage(convId, messageId, messageCount);
	}

	@Override
	public void querySelfLoginDetail() {
		// Like the chat-room and subscription calls below, this sends a packet built inline and
		// ignores whether sendPacket succeeded.
		TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(new QuerySelfLoginDetailPacket());
	}

	@Override
	public void loginChatRoomConv(String chatRoomConvId) {
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(new LoginChatRoomConvPacket(chatRoomConvId));
	}

	@Override
	public void logoutChatRoomConv(String chatRoomConvId) {
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(new LogoutChatRoomConvPacket(chatRoomConvId));
	}

	@Override
	public void subscribeConvOnlineStatus(String convId) {
		TransportLayerInnerFactory.getInstance().getConnectionOperator()
				.sendPacket(new SubscribeConvOnlineStatusPacket(convId));
	}
}
