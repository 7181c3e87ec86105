/*
 * Holds the login detail items, keeping the caller's list itself. doAction passes the list to the
 * inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onQuerySelfLoginDetail on to the app's notify service.
 */
public class QuerySelfLoginDetailNotify extends BaseNotificationAction {
	private final List<LoginDetailItem> loginItems;

	public QuerySelfLoginDetailNotify(List<LoginDetailItem> loginItems) {
		this.loginItems = loginItems;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onQuerySelfLoginDetail(loginItems);
		} catch (RemoteException e) {
			// A RemoteException is only printed, so the details are lost.
			e.printStackTrace();
		}
	}
}
