/*
 * Holds the success flag, the conversation id and an info text. doAction passes them in that order
 * to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onLoginChatRoomConvResponse on to the app's notify service.
 */
public class LoginChatRoomConvResponse extends BaseNotificationAction {
	private final boolean success;
	private final String convId;
	private final String info;

	public LoginChatRoomConvResponse(boolean success, String convId, String info) {
		this.success = success;
		this.convId = convId;
		this.info = info;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onLoginChatRoomConvResponse(success, convId, info);
		} catch (RemoteException e) {
			// A RemoteException is only printed and the result is lost.
			e.printStackTrace();
		}
	}
}
