/*
 * Holds one arrived message, and doAction hands it to the inherited mNotificationOperator. A
 * RemoteException from that cross-process call is only printed, so the message is not delivered.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onOneMessageArrived on to the app's notify service.
 */
public class OneMessageArrived extends BaseNotificationAction {
	private final SDPArriveMessage message;

	public OneMessageArrived(SDPArriveMessage message) {
		this.message = message;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onOneMessageArrived(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
