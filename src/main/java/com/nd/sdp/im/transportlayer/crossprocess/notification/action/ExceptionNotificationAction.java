/*
 * Holds an exception, and doAction forwards it to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onException on to the app's notify service.
 */
public class ExceptionNotificationAction extends BaseNotificationAction {
	private final Exception e;

	public ExceptionNotificationAction(Exception e) {
		this.e = e;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onException(e);
		} catch (RemoteException e) {
			// Here e is the caught RemoteException, which hides the field of the same name; it is
			// only printed.
			e.printStackTrace();
		}
	}
}
