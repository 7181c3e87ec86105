/*
 * Group-agent variant of the default agent getter. It ignores the id passed in and always resolves
 * the fixed uri below, creating and requesting it with entity GROUP_AGENT.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 群助手会话
 *
 */
public class GroupAgentConversationGetter extends DefaultAgentConversationGetter {

    @Override
    public IConversation getConversation(String conversationId) {
        return doGetConversation("281474976720001");
    }

    @Override
    protected MessageEntity getMessageEntity() {
        return MessageEntity.GROUP_AGENT;
    }
}
