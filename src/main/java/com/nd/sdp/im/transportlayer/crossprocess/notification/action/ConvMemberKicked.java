/*
 * Holds a conversation id and a user id, and doAction passes them, conversation first, to the
 * inherited mNotificationOperator. A RemoteException there is only printed, so the event is
 * dropped.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onConvMemberKicked on to the app's notify service.
 */
public class ConvMemberKicked extends BaseNotificationAction {
	private final String convId;
	private final String usrId;

	public ConvMemberKicked(String convId, String usrId) {
		this.convId = convId;
		this.usrId = usrId;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onConvMemberKicked(convId, usrId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
