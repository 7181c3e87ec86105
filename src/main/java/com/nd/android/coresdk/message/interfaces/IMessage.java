package com.nd.android.coresdk.message.interfaces;

/**
 * A message of a conversation, as the conversation layer and its observers see it.
 */
public interface IMessage {

    /**
     * The uri of the message's sender.
     */
    String getSender();
}
