/*
 * Holds the message whose sending was refused, and doAction hands it across processes to the
 * inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onConversationMessageSendForbidden on to the app's notify service.
 */
public class ConversationMessageSendForbidden extends BaseNotificationAction {
	private final BaseSdpMessage msg;

	public ConversationMessageSendForbidden(BaseSdpMessage msg) {
		this.msg = msg;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onConversationMessageSendForbidden(msg);
		} catch (RemoteException e) {
			// A RemoteException is only printed and the notice is lost.
			e.printStackTrace();
		}
	}
}
