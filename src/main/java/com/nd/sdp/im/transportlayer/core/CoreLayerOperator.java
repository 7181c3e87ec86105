/*
 * Implements the cross-process ICoreLayerOperator binder that CoreService returns from onBind,
 * forwarding each call into the in-process transport layer. Connection-status calls go to the
 * transport manager captured at construction. Message calls go to the MessageTransportOperator
 * captured the same way. startIM and stopIM fetch the managers from TransportLayerFactory again on
 * each call. Most message methods check their arguments first and silently ignore a call that
 * fails the check, with no error returned to the remote caller. startIM clears the LoginStateStore
 * normal-shutdown flag and stopIM sets it, and CoreService and NotifyServiceConnection read that
 * flag to decide whether to restart or rebind.
 */
package com.nd.sdp.im.transportlayer.core;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.ITransportLayerManager;
import com.nd.sdp.im.transportlayer.MessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.LoginStateStore;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.instream.ConvMsgInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;
import com.nd.sdp.im.transportlayer.aidl.instream.PartnerInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.ReceiptInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.manager.LoginInfoProvider;
import com.nd.sdp.im.transportlayer.manager.NotificationDispatcher;
import com.nd.sdp.im.transportlayer.manager.TransportHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CoreLayerOperator extends ICoreLayerOperator.Stub {
	/**
	 * The context is handed to the factory singleton before the transport manager and message
	 * operator are fetched from it. A null context is rejected before the factory is touched.
	 */
	public CoreLayerOperator(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context == null");
		}
		this.context = context;
		TransportLayerFactory.getInstance().setAppContext(this.context);
		transportManager = TransportLayerFactory.getInstance().getTransportManager();
		messageOperator = TransportLayerFactory.getInstance().getMessageTransportOperator();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Kept for stopIM, which opens LoginStateStore with this context; startIM uses the factory's
	 * app context instead.
	 */
	private Context context;
	private ITransportLayerManager transportManager;
	private MessageTransportOperator messageOperator;

	@Override
	public void startIM(IMServerInfo serverInfo, ClientInfo clientInfo, AuthInfo authInfo) throws RemoteException {
		TransportLayerFactory.getInstance().getTransportConfigManager().setServerAddress(serverInfo.getServerUrl(), serverInfo.getPort());

		LoginInfoProvider provider = TransportHolder.getInstance().getLoginInfoProvider();

		provider.setAuthInfo(authInfo.getUid(), authInfo.getAccessToken(), authInfo.getMacKey(), authInfo.getNonce());

		// The encrypt flag from AuthInfo is the transport's encryption setting, which the sign-in asks for.
		TransportLayerFactory.getInstance().getTransportConfigManager().setEncryptTransport(authInfo.isEncrypt());

		provider.setClientInfo(clientInfo.getAppVersion(), clientInfo.getDeviceName(), clientInfo.getNetworkType(),
				clientInfo.getAppId(), clientInfo.getUcVersion());

		// Marking the shutdown as not normal has two effects. CoreService.onDestroy restarts the
		// service, and NotifyServiceConnection rebinds after a disconnect, until stopIM sets the
		// flag back.
		LoginStateStore.getInstance(TransportLayerFactory.getInstance().getAppContext()).setNormalShutdown(false);
		TransportLayerFactory.getInstance().getTransportManager().startIM(authInfo.getUid());

		((NotificationDispatcher) TransportLayerFactory.getInstance().getNotificationOperator()).bindCoreService();
	}

	@Override
	public void stopIM() throws RemoteException {
		// Login info is reset and the shutdown is marked normal before the transport stops.
		// CoreService destroyed after this point cancels its jobs instead of restarting itself.
		TransportHolder.getInstance().getLoginInfoProvider().reset();
		LoginStateStore.getInstance(context).setNormalShutdown(true);

		TransportLayerFactory.getInstance().getTransportManager().stopIM();

		((NotificationDispatcher) TransportLayerFactory.getInstance().getNotificationOperator()).unbindCoreService();
	}

	@Override
	public void getInitConnectionStatus() throws RemoteException {
		// Unlike getConnectionStatus, nothing is returned. The current status value is pushed to
		// the client through the notification callback.
		IMConnectionLayerStatus imConnectionLayerStatus = transportManager.getConnectionStatus();
		TransportLayerFactory.getInstance().getNotificationOperator()
				.onConnectionStatusChange(imConnectionLayerStatus.getValue());
	}

	@Override
	public int getConnectionStatus() throws RemoteException {
		IMConnectionLayerStatus imConnectionLayerStatus = transportManager.getConnectionStatus();
		return imConnectionLayerStatus.getValue();
	}

	@Override
	public void deleteSendingMessage(BaseSdpMessage deletedSdpMessage) throws RemoteException {
		// A null message is ignored. The same null check guards every other single-message method
		// below.
		if (deletedSdpMessage != null) {
			messageOperator.deleteSendingMessage(deletedSdpMessage);
		}

	}

	@Override
	public void sendMessage(BaseSdpMessage submittedSdpMessage) throws RemoteException {
		if (submittedSdpMessage != null) {
			messageOperator.sendMessage(submittedSdpMessage);
		}
	}

	@Override
	public void sendMessageNeedReceipt(BaseSdpMessage submittedSdpMessage, List<ReceiptInfo> receiptInfoList,
			boolean groupOfflineInfo) throws RemoteException {
		if (submittedSdpMessage != null) {
			// Only the message is checked. receiptInfoList may be null or empty and is passed
			// through as given, along with groupOfflineInfo.
			messageOperator.sendMessageNeedReceipt(submittedSdpMessage, receiptInfoList, groupOfflineInfo);
		}
	}

	@Override
	public void ackMessage(BaseSdpMessage deliveryedSdpMessage) throws RemoteException {
		if (deliveryedSdpMessage != null) {
			messageOperator.ackMessage(deliveryedSdpMessage);
		}
	}

	@Override
	public void burnMessage(BaseSdpMessage destroyedSdpMessage) throws RemoteException {
		if (destroyedSdpMessage != null) {
			messageOperator.burnMessage(destroyedSdpMessage);
		}
	}

	@Override
	public void getConvHistoryMessage(String convId, long messageId, int messageCount, int preOrNext)
			throws RemoteException {
		// Requires a non-empty convId, messageId > 0 and messageCount >= 0; preOrNext is passed
		// unchecked. For example, messageId 0 or messageCount -1 drops the call, while
		// messageCount 0 still goes through.
		if (!TextUtils.isEmpty(convId) && messageId > 0 && messageCount >= 0) {
			messageOperator.getConvHistoryMessage(convId, messageId, messageCount, preOrNext);
		}
	}

	@Override
	public void getConvMsgReceiptSummary(String convId, long[] msgIds) throws RemoteException {
		// msgIds is read without a null check, so callers must pass an array. An empty array drops
		// the call.
		if (!TextUtils.isEmpty(convId) && msgIds.length > 0) {
			messageOperator.getConvMsgReceiptSummary(convId, msgIds);
		}
	}

	@Override
	public void getConvReadCursorBatch(List<String> convIds) throws RemoteException {
		if (convIds != null && !convIds.isEmpty()) {
			messageOperator.getConvReadCursorBatch(convIds);
		}
	}

	@Override
	public void getInboxMessage(long messageId, int messageCount) throws RemoteException {
		// The bounds differ from the history query: messageId 0 is accepted here, but messageCount
		// must be at least 1. For example, (0, 20) is forwarded and (5, 0) is dropped.
		if (messageId >= 0 && messageCount > 0) {
			messageOperator.getInboxMessage(messageId, messageCount);
		}
	}

	@Override
	public void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfoList) throws RemoteException {
		if (partnerInfoList != null && !partnerInfoList.isEmpty()) {
			messageOperator.getPartnerReadCursorBatch(partnerInfoList);
		}
	}

	@Override
	public void markDeliveredConvMessage(String convId, List<ConvMsgInfo> miList) throws RemoteException {
		// Both a non-empty conversation id and a non-empty list of message infos are needed.
		if (!TextUtils.isEmpty(convId) && miList != null && !miList.isEmpty()) {
			messageOperator.markDeliveredConvMessage(convId, miList);
		}
	}

	@Override
	public void markReadConvMessage(BaseSdpMessage deliveryedSdpMessage) throws RemoteException {
		if (deliveryedSdpMessage != null) {
			messageOperator.markReadConvMessage(deliveryedSdpMessage);
		}
	}

	@Override
	public void querySelfLoginDetail() throws RemoteException {
		// The one forwarding method with no argument check, since it takes none.
		messageOperator.querySelfLoginDetail();
	}

	@Override
	public void queryUserOnlineInfo(List<String> uidList) throws RemoteException {
		// A null or empty uid list is dropped, so the operator never receives an empty query.
		if (uidList != null && !uidList.isEmpty()) {
			messageOperator.queryUserOnlineInfo(uidList);
		}
	}

	@Override
	public void recallMessage(BaseSdpMessage recalledSdpMessage) throws RemoteException {
		if (recalledSdpMessage != null) {
			messageOperator.recallMessage(recalledSdpMessage);
		}
	}

	@Override
	public void loginChatRoomConv(String chatRoomConvId) throws RemoteException {
		// Login and logout of a chat room both skip a null or empty conversation id.
		if (!TextUtils.isEmpty(chatRoomConvId)) {
			messageOperator.loginChatRoomConv(chatRoomConvId);
		}
	}

	@Override
	public void logoutChatRoomConv(String chatRoomConvId) throws RemoteException {
		if (!TextUtils.isEmpty(chatRoomConvId)) {
			messageOperator.logoutChatRoomConv(chatRoomConvId);
		}
	}

	/* (non-Javadoc)
	 * @see com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator#subscribeConvOnlineStatus(java.lang.String)
	 */
	@Override
	public void subscribeConvOnlineStatus(String convId) throws RemoteException {
		// Same empty-id guard as the chat-room calls.
		if (!TextUtils.isEmpty(convId)) {
			messageOperator.subscribeConvOnlineStatus(convId);
		}
	}
}
