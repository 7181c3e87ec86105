/*
 * A ChatFragment for a public number: the conversation is a one-to-one chat whose other party is a
 * public number.
 */
package com.nd.module_im.psp.ui.activity;

import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The chat screen of a public number (psp).
 */
public class ChatFragment_Psp extends ChatFragment {

    @Override
    protected EntityGroupType getEntityGroupType() {
        // Public-number chats use the one-to-one group type.
        return EntityGroupType.P2P;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.PUBLIC_NUMBER;
    }
}
