/*
 * Holds read cursors, keeping the caller's list itself, and doAction passes the list to the
 * inherited mNotificationOperator. A RemoteException there is only printed, so the event is
 * dropped.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onMessageRead on to the app's notify service.
 */
public class MessageRead extends BaseNotificationAction {
	private final List<ConvReadCursor> cursors;

	public MessageRead(List<ConvReadCursor> cursors) {
		this.cursors = cursors;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onMessageRead(cursors);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
