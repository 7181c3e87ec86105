/*
 * Resolves an agent conversation by uri. It finds the conversation in the conversation manager or
 * creates a P2P one with no server id. Then, while the server conversation id is still null, it
 * asks ConversationRequester to fetch it. Subclasses pick the uri and override getMessageEntity,
 * whose value is used both for creation and for the server request.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationRequester;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 默认的行为助手会话，其子类可以通过重载{@link #doGetConversation(String)}和{@link #getMessageEntity()}
 * 协议来使用<br>
 * Note: 默认的行为助手会话由于从服务器获取详细信息会需要等待一段时间，因此刚开始获取的会话实例会是没有初始化的状态，
 * 因此需要在{@link IConversation_P2P#getServerConversationId()}不为空之后才能使用
 *
 */
public class DefaultAgentConversationGetter implements IConversationGetter {

    @Override
    public IConversation getConversation(String conversationId) {
        // A null id yields null; an empty string is passed on unchanged.
        if (conversationId == null) {
            return null;
        }
        return doGetConversation(conversationId);
    }

    protected IConversation doGetConversation(String uri) {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(uri);
        if (conversation == null) {
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(null, uri, EntityGroupType.P2P, getMessageEntity());
        }
        // Every call made while the server id is still null issues this request again.
        if (conversation instanceof IConversation_P2P && ((IConversation_P2P) conversation).getServerConversationId() == null) {
            ConversationRequester.getConversationByEntityFromServer(uri, getMessageEntity());
        }
        return conversation;
    }

    protected MessageEntity getMessageEntity() {
        return MessageEntity.APP_AGENT;
    }
}
