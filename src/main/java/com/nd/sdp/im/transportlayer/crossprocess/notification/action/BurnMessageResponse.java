/*
 * Holds the message, the server's return code and the burn XML as given. doAction passes the three
 * in that order to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onBurnMessageResponse on to the app's notify service.
 */
public class BurnMessageResponse extends BaseNotificationAction {
	private final BaseSdpMessage baseMsg;
	private final int retCode;
	private final String burnXml;

	public BurnMessageResponse(BaseSdpMessage baseMsg, int retCode, String burnXml) {
		this.baseMsg = baseMsg;
		this.retCode = retCode;
		this.burnXml = burnXml;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onBurnMessageResponse(baseMsg, retCode, burnXml);
		} catch (RemoteException e) {
			// A RemoteException is only printed; the response is then lost and not retried.
			e.printStackTrace();
		}
	}
}
