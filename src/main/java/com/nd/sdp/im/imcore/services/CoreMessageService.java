/*
 * Message operations on ISendMessage objects: send, acknowledge, mark read, recall and burn.
 */
package com.nd.sdp.im.imcore.services;

import com.nd.sdp.im.imcore.message.ISendMessage;

public interface CoreMessageService {
	void sendMessage(ISendMessage message);
	void ackMessage(ISendMessage ackMessage);
	void markMessageRead(ISendMessage message);
	void recallMessage(ISendMessage message);
	void burnMessage(ISendMessage message);
}
