/*
 * Configures the inherited person-message handling for file-assistant messages, tagging the
 * receiver with the FILE_ASSISTANT entity and P2P group type.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FileAssistantMessageReceiver extends PersonMessageReceiver {

    public FileAssistantMessageReceiver() {
        mMessageEntity = MessageEntity.FILE_ASSISTANT;
        mEntityGroupType = EntityGroupType.P2P;
    }
}
