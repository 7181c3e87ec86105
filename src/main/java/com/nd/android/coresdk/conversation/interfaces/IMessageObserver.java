/*
 * Callback interface for the send, receive, recall and delete events of a conversation's messages.
 */
package com.nd.android.coresdk.conversation.interfaces;

import com.nd.android.coresdk.message.interfaces.IMessage;

public interface IMessageObserver {

    void onMessageSend(IMessage message);

    void onMessageReceived(IMessage message);

    void onMessageRecalled(IMessage message);

    void onMessageDeleted(IMessage message, String targetMsgRefId);
}
