/*
 * Reuses the system-message handling, so a friend-agent message gets a conversation only when its
 * JSON cmd starts with NTF; tagged FRIEND_AGENT and P2P.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 好友代理消息处理
 */
public class FriendAgentMessageReceiver extends SystemMessageReceiver {

    public FriendAgentMessageReceiver() {
        mMessageEntity = MessageEntity.FRIEND_AGENT;
        mEntityGroupType = EntityGroupType.P2P;
    }
}
