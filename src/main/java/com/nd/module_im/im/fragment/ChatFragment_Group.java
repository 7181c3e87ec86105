package com.nd.module_im.im.fragment;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The chat screen of a group: its conversation is the group's.
 */
public class ChatFragment_Group extends ChatFragment {

    @Override
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.GROUP;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.GROUP;
    }
}
