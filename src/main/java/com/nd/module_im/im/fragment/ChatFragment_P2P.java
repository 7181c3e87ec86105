/*
 * Supplies the base chat screen with the P2P entity group type and the PERSON chatter entity;
 * everything else is inherited from ChatFragment.
 */
package com.nd.module_im.im.fragment;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The one-to-one chat screen with a person.
 */
public class ChatFragment_P2P extends ChatFragment {

    @Override
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.P2P;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.PERSON;
    }
}
