/*
 * Holds one message; when doAction runs it hands it to the inherited mNotificationOperator. That
 * call crosses processes, so it can throw RemoteException.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onBurnMessageFailed on to the app's notify service.
 */
public class BurnMessageFailed extends BaseNotificationAction {
	private final BaseSdpMessage baseMsg;

	public BurnMessageFailed(BaseSdpMessage baseMsg) {
		this.baseMsg = baseMsg;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onBurnMessageFailed(baseMsg);
		} catch (RemoteException e) {
			// Only printed, so a failed delivery is lost.
			e.printStackTrace();
		}
	}
}
