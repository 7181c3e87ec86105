/*
 * Holds one read cursor, and doAction hands it to the inherited mNotificationOperator. A
 * RemoteException from that cross-process call is only printed, so the cursor is not delivered.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.codec.ConvReadCursor;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

/**
 * Passes onPartnerReadCursor on to the app's notify service.
 */
public class PartnerReadCursorDispatch extends BaseNotificationAction {
	private final ConvReadCursor cursor;

	public PartnerReadCursorDispatch(ConvReadCursor cursor) {
		this.cursor = cursor;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onPartnerReadCursor(cursor);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
