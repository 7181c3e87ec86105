/*
 * Resolves a one-to-one conversation with a person by uri. It first tries a local lookup by uri,
 * then a lookup by the conversation id the friend list holds, and finally creates a P2P PERSON
 * conversation with that id, which may be null. Whenever the result has no server conversation id,
 * a server fetch is started.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationRequester;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 获取个人会话，当没有找到会话时，将会请求服务器创建会话
 *
 */
public class PersonConversationGetter implements IConversationGetter {

    @Override
    public IConversation getConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(conversationId);
        // Stays null when the uri lookup succeeds; creation is skipped in that case, so the null
        // is never used.
        String serverConversationId = null;
        if (conversation == null) {//没有找到会话，则先获取服务器Id，然后创建会话
            serverConversationId = _IMManager.instance.getMyFriends().getConversationId(conversationId);
            conversation = _IMManager.instance.getConversation(serverConversationId);
        }
        if (conversation == null) {
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(serverConversationId, conversationId, EntityGroupType.P2P, MessageEntity.PERSON);
        }
        // This also covers conversations found locally that never received a server id.
        if (conversation instanceof IConversation_P2P && ((IConversation_P2P)conversation).getServerConversationId() == null) {
            ConversationRequester.getConversationByEntityFromServer(conversationId, MessageEntity.PERSON);
        }

        return conversation;
    }
}
