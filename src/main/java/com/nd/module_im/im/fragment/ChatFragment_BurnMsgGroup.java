package com.nd.module_im.im.fragment;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The chat screen of a group whose messages are burnt after reading.
 */
public class ChatFragment_BurnMsgGroup extends ChatFragment {

    @Override
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.GROUP;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.GROUP;
    }
}
