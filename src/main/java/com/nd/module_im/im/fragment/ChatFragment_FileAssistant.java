package com.nd.module_im.im.fragment;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The chat screen of the file assistant, the user's conversation with the own other devices.
 */
public class ChatFragment_FileAssistant extends ChatFragment {

    @Override
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.P2P;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.FILE_ASSISTANT;
    }
}
