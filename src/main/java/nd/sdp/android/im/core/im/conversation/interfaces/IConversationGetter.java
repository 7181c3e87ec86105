package nd.sdp.android.im.core.im.conversation.interfaces;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * Finds (or makes) the conversation with one kind of chatter.
 */
public interface IConversationGetter {

    IConversation getConversation(String conversationId);
}
