/*
 * Holds the message and the recall request XML, and doAction passes both, message first, to the
 * inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onRecallMessageResponse on to the app's notify service.
 */
public class RecallMessageResponse extends BaseNotificationAction {
	private final BaseSdpMessage baseMsg;
	private final String recallReqXml;

	public RecallMessageResponse(BaseSdpMessage baseMsg, String recallReqXml) {
		this.baseMsg = baseMsg;
		this.recallReqXml = recallReqXml;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onRecallMessageResponse(baseMsg, recallReqXml);
		} catch (RemoteException e) {
			// A RemoteException is only printed, so the response is lost and not retried.
			e.printStackTrace();
		}
	}
}
