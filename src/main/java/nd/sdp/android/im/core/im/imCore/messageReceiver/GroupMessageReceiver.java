/*
 * Sets up the shared receive path for group chats: entity kind and group type are GROUP, no
 * message is claimed early, and the conversation is only looked up, never created.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * Messages of group conversations: they go into the conversation of their id, which the user's
 * group list made; a message of a group the user has no conversation of is only acked.
 */
public class GroupMessageReceiver extends AbstractMessageReceiver {

    public GroupMessageReceiver() {
        mMessageEntity = MessageEntity.GROUP;
        mEntityGroupType = EntityGroupType.GROUP;
    }

    @Override
    protected boolean processBeforeGetConversation(SDPMessageImpl msg) {
        return false;
    }

    @Override
    protected IConversation getConversation(SDPMessageImpl msg) {
        // A lookup miss gives null, and the base class then only records and acks the message.
        return IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversation(msg.getConversationId());
    }
}
