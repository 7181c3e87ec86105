/*
 * Gets the message the recall was for and a text message about the result.
 */
package com.nd.sdp.im.imcore.callback;

import com.nd.sdp.im.imcore.message.ISendMessage;

/**
 * Told of the result of a recall request.
 */
public interface OnMessageRecallListener extends ICommonCallback {
	void onResponse(ISendMessage sendMsg, String message);
}
