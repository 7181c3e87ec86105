/*
 * Holds two longs as given, and doAction passes them in that order to the inherited
 * mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onLoginSuccess on to the app's notify service.
 */
public class LoginSuccess extends BaseNotificationAction {
	private final long inboxMaxSeq;
	private final long needHandleNum;

	public LoginSuccess(long inboxMaxSeq, long needHandleNum) {
		this.inboxMaxSeq = inboxMaxSeq;
		this.needHandleNum = needHandleNum;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onLoginSuccess(inboxMaxSeq, needHandleNum);
		} catch (RemoteException e) {
			// A RemoteException is only printed, so the app is not told of the login.
			e.printStackTrace();
		}
	}
}
