/*
 * Recent-conversation subtype whose getChatClass returns null, so it names no chat fragment. It
 * also holds a private list of conversations.
 */
package com.nd.module_im.im.bean;

import com.nd.module_im.im.fragment.ChatFragment;

import java.util.ArrayList;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

public class RecentConversation_SubPsp extends RecentConversation{

    private ArrayList<IConversation> mPspConversationList;

    @Override
    protected Class<? extends ChatFragment> getChatClass() {
        return null;
    }
}
