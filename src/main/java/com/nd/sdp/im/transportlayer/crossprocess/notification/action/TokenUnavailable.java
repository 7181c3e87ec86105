/*
 * Has no state; doAction calls the inherited mNotificationOperator once. A RemoteException from
 * that cross-process call is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onTokenUnavailable on to the app's notify service.
 */
public class TokenUnavailable extends BaseNotificationAction {

	public TokenUnavailable() {
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onTokenUnavailable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
