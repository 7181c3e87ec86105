/*
 * Keeps the arrived messages, the minimum sequence and the unread count as given. When doAction
 * runs, it passes them in that order to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.codec.SDPArriveMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onBatchMessageArrived on to the app's notify service.
 */
public class BatchMessageArrived extends BaseNotificationAction {
	private final List<SDPArriveMessage> messages;
	private final long minSeq;
	private final int unReadNum;

	public BatchMessageArrived(List<SDPArriveMessage> messages, long minSeq, int unReadNum) {
		this.messages = messages;
		this.minSeq = minSeq;
		this.unReadNum = unReadNum;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onBatchMessageArrived(messages, minSeq, unReadNum);
		} catch (RemoteException e) {
			// A failed cross-process call is only printed here, so the batch is not delivered and
			// nothing retries it.
			e.printStackTrace();
		}
	}
}
