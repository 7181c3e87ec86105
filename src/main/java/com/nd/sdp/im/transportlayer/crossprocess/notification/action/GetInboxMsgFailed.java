/*
 * Holds a long and an int as given, and doAction passes them in that order to the inherited
 * mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onGetInboxMsgFailed on to the app's notify service.
 */
public class GetInboxMsgFailed extends BaseNotificationAction {
	private final long minInterval;
	private final int maxNumPerInterval;

	public GetInboxMsgFailed(long minInterval, int maxNumPerInterval) {
		this.minInterval = minInterval;
		this.maxNumPerInterval = maxNumPerInterval;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onGetInboxMsgFailed(minInterval, maxNumPerInterval);
		} catch (RemoteException e) {
			// A RemoteException is only printed and the failure notice is dropped.
			e.printStackTrace();
		}
	}
}
