/*
 * Looks up the file-assistant conversation using the given id as its uri, and creates a P2P
 * FILE_ASSISTANT conversation if none exists. While it has no server conversation id, a server
 * fetch is started.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.conversation.ConversationRequester;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class FileAssistantConversationGetter implements IConversationGetter {

    @Override
    public IConversation getConversation(String conversationId) {
        IConversation conversation = null;
        // Unlike DefaultAgentConversationGetter, a null conversationId is not checked here and is
        // handed straight to the manager.
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        // The lookup, creation and the server request all use conversationId.
        // Later lookups find the conversation when the same conversationId is passed.
        conversation = manager.getConversationByUri(conversationId);
        if (conversation == null) {
            conversation = manager.createNewConversation(null, conversationId, EntityGroupType.P2P, MessageEntity.FILE_ASSISTANT);
        }
        // Each call repeats the request until the server conversation id has been set.
        if (conversation instanceof IConversation_P2P && ((IConversation_P2P) conversation).getServerConversationId() == null) {
            ConversationRequester.getConversationByEntityFromServer(conversationId, MessageEntity.FILE_ASSISTANT);
        }
        return conversation;
    }
}
