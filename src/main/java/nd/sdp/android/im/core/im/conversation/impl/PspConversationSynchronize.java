/*
 * Synchronizer for official-account conversations. It runs the shared synchronization, then tells
 * the conversation manager to refresh its list, and accepts only conversations whose chatter
 * entity is PUBLIC_NUMBER.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspConversationSynchronize extends AbstractConversationSynchronize {

    @Override
    public void syncConversation(List<String> pConversationIdList) {
        super.syncConversation(pConversationIdList);
        ConversationManager conversationManager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        // The refresh runs after the superclass sync returns, whether or not anything changed.
        conversationManager.triggerChangeList();
    }

    @Override
    protected boolean isValidConversation(IConversation conversation) {
        return conversation != null && conversation.getChatterEntity() == MessageEntity.PUBLIC_NUMBER;
    }
}
