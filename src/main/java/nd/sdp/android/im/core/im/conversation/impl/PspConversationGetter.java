/*
 * Resolves an official-account conversation by its uri. When none exists locally, it creates a P2P
 * PUBLIC_NUMBER conversation from the account's conversation id. It returns null for an empty uri
 * or when the account or its id is unavailable, and sends no server request.
 */
package nd.sdp.android.im.core.im.conversation.impl;

import android.text.TextUtils;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.interfaces.IConversationGetter;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspConversationGetter implements IConversationGetter {
    @Override
    public IConversation getConversation(String pspUri) {
        IConversation conversation = null;
        if (TextUtils.isEmpty(pspUri)) {
            return null;
        }
        conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().getConversationByUri(pspUri);
        if (conversation == null) {
            // The account detail supplies the conversation id. Only null is rejected, so an empty
            // id still reaches createNewConversation.
            OfficialAccountDetail psp = OfficialAccountWrapper.getOfficialAccountByUri(pspUri);
            if (psp == null || psp.getConv_id() == null) {
                return null;
            }
            conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager().createNewConversation(psp.getConv_id(), pspUri, EntityGroupType.P2P, MessageEntity.PUBLIC_NUMBER);
        }
        return conversation;
    }
}
