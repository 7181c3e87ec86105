/*
 * Holds a conversation id and the list of ids to notify, keeping the caller's list itself.
 * doAction passes both to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onConvMemberLogout on to the app's notify service.
 */
public class ConvMemberLogout extends BaseNotificationAction {
	private final String convId;
	private final List<String> notifyIds;

	public ConvMemberLogout(String convId, List<String> notifyIds) {
		this.convId = convId;
		this.notifyIds = notifyIds;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onConvMemberLogout(convId, notifyIds);
		} catch (RemoteException e) {
			// Only printed; a failed cross-process call loses the logout event.
			e.printStackTrace();
		}
	}
}
