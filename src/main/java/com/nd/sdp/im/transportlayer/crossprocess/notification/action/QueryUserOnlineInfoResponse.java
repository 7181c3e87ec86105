/*
 * Holds one online info object, and doAction hands it to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.codec.IMOnlineInfo;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onQueryUserOnlineInfoResponse on to the app's notify service.
 */
public class QueryUserOnlineInfoResponse extends BaseNotificationAction {
	private final IMOnlineInfo onlineInfo;

	public QueryUserOnlineInfoResponse(IMOnlineInfo onlineInfo) {
		this.onlineInfo = onlineInfo;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onQueryUserOnlineInfoResponse(onlineInfo);
		} catch (RemoteException e) {
			// A RemoteException from that cross-process call is only printed and the answer is
			// dropped.
			e.printStackTrace();
		}
	}
}
