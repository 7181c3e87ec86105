/*
 * Holds the sent message and two sequence values as given. doAction passes them in that order to
 * the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onConversationMessageSendSuccess on to the app's notify service.
 */
public class ConversationMessageSendSuccess extends BaseNotificationAction {
	private final BaseSdpMessage baseMsg;
	private final long minSeq;
	private final long maxSeq;

	public ConversationMessageSendSuccess(BaseSdpMessage baseMsg, long minSeq, long maxSeq) {
		this.baseMsg = baseMsg;
		this.minSeq = minSeq;
		this.maxSeq = maxSeq;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onConversationMessageSendSuccess(baseMsg, minSeq, maxSeq);
		} catch (RemoteException e) {
			// A RemoteException from the cross-process call is only printed, so the success is not
			// reported and nothing retries it.
			e.printStackTrace();
		}
	}
}
