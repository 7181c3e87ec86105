/*
 * Holds a conversation id and its fetched messages, keeping the caller's list itself. doAction
 * passes both to the inherited mNotificationOperator.
 */
package com.nd.sdp.im.transportlayer.crossprocess.notification.action;

import android.os.RemoteException;

import com.nd.sdp.im.transportlayer.codec.SDPConvMessage;
import com.nd.sdp.im.transportlayer.crossprocess.notification.BaseNotificationAction;

import java.util.List;

/**
 * Passes onGetConvMessageResponse on to the app's notify service.
 */
public class GetConvMessageResponse extends BaseNotificationAction {
	private final String convId;
	private final List<SDPConvMessage> messages;

	public GetConvMessageResponse(String convId, List<SDPConvMessage> messages) {
		this.convId = convId;
		this.messages = messages;
	}

	@Override
	protected void doAction() {
		try {
			mNotificationOperator.onGetConvMessageResponse(convId, messages);
		} catch (RemoteException e) {
			// Only printed: if the cross-process call fails, the messages are not delivered.
			e.printStackTrace();
		}
	}
}
