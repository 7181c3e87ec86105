/*
 * Has no state; doAction calls the inherited mNotificationOperator once. A RemoteException from
 * that cross-process call is only printed.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onNeedRestartIM on to the app's notify service.
 */
public class NeedRestartIM extends BaseNotificationAction {

	public NeedRestartIM() {
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onNeedRestartIM();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
