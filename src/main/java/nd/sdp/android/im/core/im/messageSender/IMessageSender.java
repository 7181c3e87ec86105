/*
 * Declares the contract of a sender for one kind of message. It is handed the message with its
 * conversation and afterwards reports the status the message really ended with.
 */
package nd.sdp.android.im.core.im.messageSender;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * Sends one kind of message of a conversation.
 */
public interface IMessageSender {

    void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation);

    /** The status the message really has once this sender handed it on. */
    MessageStatus getRealStatus(SDPMessageImpl message);
}
