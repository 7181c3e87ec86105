/*
 * Declares the core service's commands as a binder interface: starting and stopping the IM
 * session, querying connection status, and sending, acking, recalling, burning or fetching
 * messages, cursors and receipts. Most calls return nothing, and results matching them are
 * declared as callbacks on ICoreLayerNotificationOperator. The nested Stub attaches itself under a
 * fixed descriptor, so asInterface can hand back that same object when given its binder.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;

import java.util.List;

/**
 * What the app asks of the core service. The service runs in the app's process, so the binder it
 * returns is the local Stub itself and calls go straight to it.
 */
public interface ICoreLayerOperator extends IInterface {

	void startIM(IMServerInfo serverInfo, ClientInfo clientInfo, AuthInfo authInfo) throws RemoteException;

	void stopIM() throws RemoteException;

	void getInitConnectionStatus() throws RemoteException;

	int getConnectionStatus() throws RemoteException;

	void deleteSendingMessage(BaseSdpMessage deletedSdpMessage) throws RemoteException;

	void sendMessage(BaseSdpMessage submittedSdpMessage) throws RemoteException;

	void sendMessageNeedReceipt(BaseSdpMessage submittedSdpMessage, List<ReceiptInfo> receiptInfoList, boolean groupOfflineInfo) throws RemoteException;

	void ackMessage(BaseSdpMessage deliveryedSdpMessage) throws RemoteException;

	void burnMessage(BaseSdpMessage destroyedSdpMessage) throws RemoteException;

	void getConvHistoryMessage(String convId, long messageId, int messageCount, int preOrNext) throws RemoteException;

	void getConvMsgReceiptSummary(String convId, long[] msgIds) throws RemoteException;

	void getConvReadCursorBatch(List<String> convIds) throws RemoteException;

	void getInboxMessage(long messageId, int messageCount) throws RemoteException;

	void getPartnerReadCursorBatch(List<PartnerInfo> partnerInfoList) throws RemoteException;

	void markDeliveredConvMessage(String convId, List<ConvMsgInfo> miList) throws RemoteException;

	void markReadConvMessage(BaseSdpMessage deliveryedSdpMessage) throws RemoteException;

	void querySelfLoginDetail() throws RemoteException;

	void queryUserOnlineInfo(List<String> uidList) throws RemoteException;

	void recallMessage(BaseSdpMessage recalledSdpMessage) throws RemoteException;

	void loginChatRoomConv(String chatRoomConvId) throws RemoteException;

	void logoutChatRoomConv(String chatRoomConvId) throws RemoteException;

	void subscribeConvOnlineStatus(String convId) throws RemoteException;

	abstract class Stub extends Binder implements ICoreLayerOperator {
		/**
		 * Must match the string that asInterface queries; a binder attached under any other
		 * descriptor is rejected.
		 */
		private static final String DESCRIPTOR = "com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator";

		public Stub() {
			// Registers this object as the local interface of its own binder, which
			// queryLocalInterface later returns.
			attachInterface(this, DESCRIPTOR);
		}

		public static ICoreLayerOperator asInterface(IBinder obj) {
			// A null binder gives null, so callers must handle a service that is not bound.
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ICoreLayerOperator) {
				return (ICoreLayerOperator) local;
			}
			// asInterface has no proxy path, so a binder without this local interface, such as one
			// from another process, ends in IllegalArgumentException.
			throw new IllegalArgumentException("ICoreLayerOperator needs a binder of this process");
		}

		@Override
		public IBinder asBinder() {
			// The stub is its own binder, so asInterface(stub.asBinder()) returns the stub itself.
			return this;
		}
	}
}
