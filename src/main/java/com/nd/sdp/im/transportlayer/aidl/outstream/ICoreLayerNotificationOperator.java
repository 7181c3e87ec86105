/*
 * Declares the callbacks the core service raises toward the app: connection status and login
 * outcome, token and kick-off events, per-message send results, arriving messages, and the
 * responses or failures of queries for history, inbox, receipts, read cursors, online info and
 * chat rooms. The nested Stub follows the same in-process pattern as ICoreLayerOperator.Stub: it
 * attaches itself under its own descriptor, and asInterface returns that local object or throws.
 */
package com.nd.sdp.im.transportlayer.aidl.outstream;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;

import java.util.List;

/**
 * Callbacks the core service sends to the app's notify service. Both run in the app's process, so
 * the binder is the local Stub itself and calls go straight to it.
 */
public interface ICoreLayerNotificationOperator extends IInterface {

	/**
	 * Every callback declares RemoteException, so callers must catch it or pass it on even though
	 * the Stub path stays in-process.
	 */
	void onNeedRestartIM() throws RemoteException;

	void onTokenInvalid() throws RemoteException;

	void onTokenInvalidTimeStamp() throws RemoteException;

	void onTokenExpired() throws RemoteException;

	void onTokenUnavailable() throws RemoteException;

	void onLoginSuccess(long inboxMaxSeq, long needHandleNum) throws RemoteException;

	void onKickOffByServer() throws RemoteException;

	void onConversationMessageSendFailed(BaseSdpMessage msg) throws RemoteException;

	void onConversationMessageSendForbidden(BaseSdpMessage msg) throws RemoteException;

	void onConversationMessageSendSuccess(BaseSdpMessage baseMsg, long minSeq, long maxSeq) throws RemoteException;

	void onMessageRead(List<ConvReadCursor> cursors) throws RemoteException;

	void onOneMessageArrived(SDPArriveMessage message) throws RemoteException;

	void onBatchMessageArrived(List<SDPArriveMessage> messages, long minSeq, int unReadNum) throws RemoteException;

	void onGetInboxMsgResponse(List<SDPArriveMessage> messages) throws RemoteException;

	/**
	 * A failed inbox fetch reports a minInterval and maxNumPerInterval pair instead of an error
	 * code; onGetConvMessageFailed does the same for conversation history.
	 */
	void onGetInboxMsgFailed(long minInterval, int maxNumPerInterval) throws RemoteException;

	void onRecallMessageResponse(BaseSdpMessage baseMsg, String recallReqXml) throws RemoteException;

	void onRecallMessageFailed(BaseSdpMessage baseMsg) throws RemoteException;

	void onBurnMessageResponse(BaseSdpMessage baseMsg, int retCode, String burnXml) throws RemoteException;

	void onBurnMessageFailed(BaseSdpMessage baseMsg) throws RemoteException;

	void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) throws RemoteException;

	void onGetConvMessageResponse(String convId, List<SDPConvMessage> messages) throws RemoteException;

	void onGetConvMessageFailed(String convId, long minInterval, int maxNumPerInterval) throws RemoteException;

	void onGetConvMsgReceiptSummaryResponse(String convId, List<ReceiptSummary> summarys) throws RemoteException;

	void onGetConvMsgReceiptSummaryFailed() throws RemoteException;

	void onGetPartnerReadCursorBatchResponse(List<ConvReadCursor> cursors) throws RemoteException;

	void onGetPartnerReadCursorBatchFailed() throws RemoteException;

	void onConnectionStatusChange(int status) throws RemoteException;

	void onException(Exception e) throws RemoteException;

	void onConvMsgDelivered(String convId, List<ReceiptSummary> summarys) throws RemoteException;

	void onPartnerReadCursor(ConvReadCursor cursor) throws RemoteException;

	void onQuerySelfLoginDetail(List<LoginDetailItem> loginItems) throws RemoteException;

	void onLoginChatRoomConvResponse(boolean success, String convId, String info) throws RemoteException;

	void onLogoutChatRoomConvResponse(boolean success, String info) throws RemoteException;

	void onConvMemberKicked(String convId, String usrId) throws RemoteException;

	void onConvMemberLogin(String convId, List<String> notifyIds) throws RemoteException;

	void onConvMemberLogout(String convId, List<String> notifyIds) throws RemoteException;

	abstract class Stub extends Binder implements ICoreLayerNotificationOperator {
		/**
		 * Differs from ICoreLayerOperator's descriptor, so queryLocalInterface cannot mistake one
		 * stub for the other.
		 */
		private static final String DESCRIPTOR = "com.nd.sdp.im.transportlayer.aidl.outstream.ICoreLayerNotificationOperator";

		public Stub() {
			// Makes queryLocalInterface on this binder return the stub itself.
			attachInterface(this, DESCRIPTOR);
		}

		public static ICoreLayerNotificationOperator asInterface(IBinder obj) {
			// A null binder returns null without throwing.
			if (obj == null) {
				return null;
			}
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof ICoreLayerNotificationOperator) {
				return (ICoreLayerNotificationOperator) local;
			}
			// Any binder lacking this local interface, including one from another process, ends
			// here because no proxy path exists.
			throw new IllegalArgumentException("ICoreLayerNotificationOperator needs a binder of this process");
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
