package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Takes the received messages of one kind of chatter into their conversations.
 */
public interface IMessageReceiver {

    /**
     * @param conversation the message's conversation when the caller has it already, else null
     */
    void onReceiveMessage(SDPMessageImpl message, IConversation conversation);
}
