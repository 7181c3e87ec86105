/*
 * Has no state; doAction only calls the inherited mNotificationOperator. A RemoteException from
 * that cross-process call is printed and dropped.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onGetConvMsgReceiptSummaryFailed on to the app's notify service.
 */
public class GetConvMsgReceiptSummaryFailed extends BaseNotificationAction {

	public GetConvMsgReceiptSummaryFailed() {
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onGetConvMsgReceiptSummaryFailed();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
