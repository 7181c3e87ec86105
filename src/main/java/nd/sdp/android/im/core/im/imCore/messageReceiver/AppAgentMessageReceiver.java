/*
 * Configures the inherited person-message handling for app-agent messages, tagging each receiver
 * with the APP_AGENT entity and the P2P group type.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 应用代理消息处理
 */
public class AppAgentMessageReceiver extends PersonMessageReceiver {

    public AppAgentMessageReceiver() {
        mMessageEntity = MessageEntity.APP_AGENT;
        mEntityGroupType = EntityGroupType.P2P;
    }
}
