/*
 * Reuses the system-message handling, so a group-agent message gets a conversation only when its
 * JSON cmd starts with NTF; tagged GROUP_AGENT and P2P.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 讨论组代理消息处理
 */
public class GroupAgentMessageReceiver extends SystemMessageReceiver {

    public GroupAgentMessageReceiver() {
        mMessageEntity = MessageEntity.GROUP_AGENT;
        mEntityGroupType = EntityGroupType.P2P;
    }
}
