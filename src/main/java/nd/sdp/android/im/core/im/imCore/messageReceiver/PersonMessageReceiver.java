/*
 * Plugs one-to-one chat into the shared receive path: no message is claimed early, and the
 * conversation is found by id or, for messages from others, created with the sender as chatter.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Messages of one-to-one conversations with persons: the conversation is the one with the
 * message's conversation id, or a new one with its sender. A message the user sent from another
 * device has no chatter to make a conversation with.
 */
public class PersonMessageReceiver extends AbstractMessageReceiver {

    public PersonMessageReceiver() {
        mMessageEntity = MessageEntity.PERSON;
        mEntityGroupType = EntityGroupType.P2P;
    }

    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl msg) {
        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl msg) {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .getConversation(msg.getConversationId());
        // A self-sent message with no existing conversation gives null, so the base class only
        // records and acks it.
        if (conversation == null && !msg.isFromSelf()) {
            // The new conversation reuses the message's conversation id.
            conversation = createNewConversation(msg.getConversationId(), msg.getSender());
        }
        return conversation;
    }
}
