/*
 * Holds a conversation id and its receipt summaries. It keeps the caller's list itself, so changes
 * made before doAction runs are seen. doAction passes both to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onConvMsgDelivered on to the app's notify service.
 */
public class ConvMsgDeliveredDispatch extends BaseNotificationAction {
	private final String convId;
	private final List<ReceiptSummary> summarys;

	public ConvMsgDeliveredDispatch(String convId, List<ReceiptSummary> summarys) {
		this.convId = convId;
		this.summarys = summarys;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onConvMsgDelivered(convId, summarys);
		} catch (RemoteException e) {
			// A RemoteException is only printed, so the receipts are dropped.
			e.printStackTrace();
		}
	}
}
