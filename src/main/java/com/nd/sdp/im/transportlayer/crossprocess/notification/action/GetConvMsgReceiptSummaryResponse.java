/*
 * Holds a message id and its receipt summaries, keeping the caller's list itself. doAction passes
 * both to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.aidl.outstream.ReceiptSummary;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onGetConvMsgReceiptSummaryResponse on to the app's notify service.
 */
public class GetConvMsgReceiptSummaryResponse extends BaseNotificationAction {
	private final String msgId;
	private final List<ReceiptSummary> summarys;

	public GetConvMsgReceiptSummaryResponse(String msgId, List<ReceiptSummary> summarys) {
		this.msgId = msgId;
		this.summarys = summarys;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onGetConvMsgReceiptSummaryResponse(msgId, summarys);
		} catch (RemoteException e) {
			// A RemoteException is only printed, so the summaries are lost and not retried.
			e.printStackTrace();
		}
	}
}
