/*
 * Describes a one-to-one recent conversation that opens the peer-to-peer chat fragment. For
 * incoming messages from a contact on the concern list, it prefixes the last-message preview with
 * a coloured concern label.
 */
package com.nd.module_im.im.bean;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.concern.ConcernManager;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

public class RecentConversation_Person extends RecentConversation{

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return ChatFragment_P2P.class;
    }

    @Override
    protected CharSequence doGetLastMsgContent(Context pContext, ISDPMessage pMessage, int size) {
        // A null message goes straight to the base preview.
        if(pMessage == null){
            return super.doGetLastMsgContent(pContext, pMessage, size);
        }
        // The label is added only when all four conditions hold: the message came from the other
        // side, the conversation is not on no-disturb, the contact is a concern, and it is not a
        // shake message.
        if(!pMessage.isFromSelf() && !NoDisturbManager.INSTANCE.isNoDisturb(conversationId)
                && ConcernManager.INSTANCE.isMyConcern(contactId) && !MessageUtils.isShakeMessage(pMessage)){
            IContentSupplier supplier = ContentSupplierFactory.INSTANCE.getContentSupplier(pMessage);
            String str;
            // Without a content supplier, the raw message text is used.
            if(supplier == null){
                str = pMessage.getRawMessage();
            }else{
                // Blocks until the observable emits, then takes the text from the second element
                // of the first item.
                str = supplier.getContentForRecentConversationObservable(pContext, pMessage, size).toBlocking().first().second.toString();
            }

            String concernPre = pContext.getString(R.string.im_chat_conversation_concern);
            String fullString = concernPre + str;
            // Only the prefix gets the colour, so a four-character label colours characters 0 to
            // 3.
            int colorRange = concernPre.length();
            mLastMsgContent = IMStringUtils.getSpannedContent(pContext, fullString ,colorRange,
                    R.color.chatlist_shake_color, size);
            return mLastMsgContent;
        }
        return super.doGetLastMsgContent(pContext, pMessage, size);
    }
}
