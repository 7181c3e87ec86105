/*
 * Holds a conversation id, a long and an int as given. doAction passes them in that order to the
 * inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onGetConvMessageFailed on to the app's notify service.
 */
public class GetConvMessageFailed extends BaseNotificationAction {
	private final String convId;
	private final long minInterval;
	private final int maxNumPerInterval;

	public GetConvMessageFailed(String convId, long minInterval, int maxNumPerInterval) {
		this.convId = convId;
		this.minInterval = minInterval;
		this.maxNumPerInterval = maxNumPerInterval;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onGetConvMessageFailed(convId, minInterval, maxNumPerInterval);
		} catch (RemoteException e) {
			// A RemoteException from that cross-process call is only printed, so the failure
			// notice is lost.
			e.printStackTrace();
		}
	}
}
