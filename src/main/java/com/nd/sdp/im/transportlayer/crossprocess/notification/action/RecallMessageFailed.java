/*
 * Holds the message whose recall failed, and doAction hands it to the inherited
 * mNotificationOperator. A RemoteException there is only printed, so the failure is not reported.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onRecallMessageFailed on to the app's notify service.
 */
public class RecallMessageFailed extends BaseNotificationAction {
	private final BaseSdpMessage baseMsg;

	public RecallMessageFailed(BaseSdpMessage baseMsg) {
		this.baseMsg = baseMsg;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onRecallMessageFailed(baseMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
