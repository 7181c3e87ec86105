/*
 * Bridges the message layer's callbacks to the notification listener. Each callback fetches the
 * listener from the TransportLayerFactory singleton, narrows the generic message types to the SDP
 * classes the listener takes, and forwards its other arguments unchanged. Lists are filtered into
 * new lists, and a single arrived message of another class is dropped. The send and recall
 * callbacks cast their message directly.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.codec.IArriveMessage;
import com.nd.sdp.im.transportlayer.codec.IConvMessage;
import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;
import com.nd.sdp.im.transportlayer.manager.NotificationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The observer of the packets' answers in the core service's process: each answer goes on to the
 * app's notify service through the notification listener.
 */
public class NotifyMessageLayerObserver implements IMessageLayerObserver {
	public static final String TAG = "NotifyMessageLayerObserver";

	/**
	 * Looked up on every call rather than cached, so each callback reaches whichever operator the
	 * factory holds at that moment.
	 */
	private NotificationListener listener() {
		return TransportLayerFactory.getInstance().getNotificationOperator();
	}

	/**
	 * Copies only the SDPArriveMessage entries into a new list, in their order. Three messages of
	 * which one is another IArriveMessage class give a list of two, and an empty list gives an
	 * empty one. A null list throws NullPointerException at the loop.
	 */
	private static List<SDPArriveMessage> arrived(List<IArriveMessage> messages) {
		List<SDPArriveMessage> list = new ArrayList<>();
		for (IArriveMessage message : messages) {
			if (message instanceof SDPArriveMessage) {
				list.add((SDPArriveMessage) message);
			}
		}
		return list;
	}

	@Override
	public void onLoginSuccess(long lUid, long lSession) {
		listener().onLoginSuccess(lUid, lSession);
	}

	@Override
	public void onKickOffByServer() {
		listener().onKickOffByServer();
	}

	@Override
	public void onOneMessageArrived(IArriveMessage message) {
		// A message of another IArriveMessage class fails this check and is dropped without a log.
		if (message instanceof SDPArriveMessage) {
			listener().onOneMessageArrived((SDPArriveMessage) message);
		}
	}

	/**
	 * The message list is filtered first; the sequence and the int are passed unchanged.
	 */
	@Override
	public void onBatchMessageArrived(List<IArriveMessage> lastMessage, long lMsgSeq, int nOperation) {
		listener().onBatchMessageArrived(arrived(lastMessage), lMsgSeq, nOperation);
	}

	@Override
	public void onMessageRead(List<ConvReadCursor> cursor) {
		listener().onMessageRead(cursor);
	}

	/**
	 * The cast needs a BaseSdpMessage; any other IMessage throws ClassCastException here, as in
	 * the failed, forbidden and recall callbacks.
	 */
	@Override
	public void onConversationMessageSendSuccess(IMessage message, long lServerId, long lSndTime) {
		listener().onConversationMessageSendSuccess((BaseSdpMessage) message, lServerId, lSndTime);
	}

	@Override
	public void onConversationMessageSendFailed(IMessage message) {
		listener().onConversationMessageSendFailed((BaseSdpMessage) message);
	}

	@Override
	public void onConversationMessageSendForbidden(IMessage message) {
		listener().onConversationMessageSendForbidden((BaseSdpMessage) message);
	}

	@Override
	public void onGetInboxMsgResponse(List<IArriveMessage> messages) {
		listener().onGetInboxMsgResponse(arrived(messages));
	}

	@Override
	public void onGetInboxMsgFailed(long lUid, int nErrorCode) {
		listener().onGetInboxMsgFailed(lUid, nErrorCode);
	}

	@Override
	public void onGetConvMessageResponse(String conversationId, List<IConvMessage> messages) {
		List<SDPConvMessage> list = new ArrayList<>();
		// Same filtering as arrived, done inline because the element type is IConvMessage; other
		// classes are skipped.
		for (IConvMessage message : messages) {
			if (message instanceof SDPConvMessage) {
				list.add((SDPConvMessage) message);
			}
		}
		listener().onGetConvMessageResponse(conversationId, list);
	}

	@Override
	public void onGetConvMessageFailed(String conversationId, long lUid, int nErrorCode) {
		listener().onGetConvMessageFailed(conversationId, lUid, nErrorCode);
	}

	@Override
	public void onGetMaxReadConvMsgIDResponse(String conversationId, long lMaxReadMsgId) {
		// The notify service has no call for it; the read cursor comes with the batch query.
		TransportLogUtils.UploadLogW(TAG, "max read msg id of " + conversationId + ":" + lMaxReadMsgId);
	}

	@Override
	public void onQueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
		listener().onQueryUserOnlineInfoResponse(onlineInfo);
	}

	@Override
	public void onRecallMessageResponse(IMessage message, String messageId) {
		listener().onRecallMessageResponse((BaseSdpMessage) message, messageId);
	}

	@Override
	public void onRecallMessageFailed(IMessage message) {
		listener().onRecallMessageFailed((BaseSdpMessage) message);
	}
}
