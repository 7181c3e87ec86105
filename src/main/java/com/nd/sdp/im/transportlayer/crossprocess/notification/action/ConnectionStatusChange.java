/*
 * Holds one status number, and doAction hands it to the inherited mNotificationOperator. A
 * RemoteException from that cross-process call is only printed, so the change is dropped.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onConnectionStatusChange on to the app's notify service.
 */
public class ConnectionStatusChange extends BaseNotificationAction {
	private final int status;

	public ConnectionStatusChange(int status) {
		this.status = status;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onConnectionStatusChange(status);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
