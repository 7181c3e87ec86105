/*
 * Holds the success flag and an info text, and doAction passes both to the inherited
 * mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onLogoutChatRoomConvResponse on to the app's notify service.
 */
public class LogoutChatRoomConvResponse extends BaseNotificationAction {
	private final boolean success;
	private final String info;

	public LogoutChatRoomConvResponse(boolean success, String info) {
		this.success = success;
		this.info = info;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onLogoutChatRoomConvResponse(success, info);
		} catch (RemoteException e) {
			// A RemoteException is only printed and the result is dropped.
			e.printStackTrace();
		}
	}
}
