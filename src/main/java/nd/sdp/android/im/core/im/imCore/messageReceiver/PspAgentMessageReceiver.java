/*
 * Reuses the system-message handling, so a public-account agent message gets a conversation only
 * when its JSON cmd starts with NTF; tagged PSP_AGENT and P2P.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 公众号代理消息处理
 */
public class PspAgentMessageReceiver extends SystemMessageReceiver {

    public PspAgentMessageReceiver() {
        mMessageEntity = MessageEntity.PSP_AGENT;
        mEntityGroupType = EntityGroupType.P2P;
    }
}
