/*
 * Holds the fetched inbox messages, keeping the caller's list itself. doAction passes the list to
 * the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onGetInboxMsgResponse on to the app's notify service.
 */
public class GetInboxMsgResponse extends BaseNotificationAction {
	private final List<SDPArriveMessage> messages;

	public GetInboxMsgResponse(List<SDPArriveMessage> messages) {
		this.messages = messages;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onGetInboxMsgResponse(messages);
		} catch (RemoteException e) {
			// Only printed; a failed cross-process call loses the messages.
			e.printStackTrace();
		}
	}
}
