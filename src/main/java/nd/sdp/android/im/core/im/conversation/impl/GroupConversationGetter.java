/*
 * Finds a group conversation by the group id given as uri. When none exists, it creates one only
 * if the locally cached group is found and carries a conversation id. Otherwise it returns null
 * and sends no server request.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import android.text.TextUtils;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupConversationGetter implements IConversationGetter {
    @Override
    public IConversation getConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return null;
        }
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(conversationId, EntityGroupType.GROUP);
        if (conversation == null) {
            // The uri string is parsed to a numeric gid through StringUtils.getLong to find the
            // local group.
            Group group= _IMManager.instance.getMyGroups().getLocalGroupByGid(StringUtils.getLong(conversationId));
            if(group==null || TextUtils.isEmpty(group.getConvid())){
                return null;
            }
            // The group's conversation id becomes the server id and the gid string becomes the uri
            // of the new conversation.
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().
                    createNewConversation(group.getConvid(),conversationId,EntityGroupType.GROUP,MessageEntity.GROUP);
        }
        return conversation;
    }
}
