/*
 * Success carries the sequence number and send time; failure and forbidden carry only the message.
 */
package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * Told whether a sent message succeeded, failed or was forbidden.
 */
public interface OnMessageSendListener extends ICommonCallback {
	void onSuccess(ISendMessage message, long seq, long sendTime);

	void onFail(ISendMessage message);

	void onForbidden(ISendMessage message);
}
