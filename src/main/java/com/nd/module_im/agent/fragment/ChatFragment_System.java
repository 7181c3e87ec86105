/*
 * Sets up the generic ChatFragment for agent conversations. They are grouped as peer-to-peer, and
 * the chatter is treated as an app agent whichever agent kind opened the screen.
 */
package com.nd.module_im.agent.fragment;

import com.nd.module_im.im.fragment.ChatFragment;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The chat screen of an agent (system) user.
 */
public class ChatFragment_System extends ChatFragment {

    @Override
    protected EntityGroupType getEntityGroupType() {
        return EntityGroupType.P2P;
    }

    @Override
    protected MessageEntity getChatterEntity() {
        return MessageEntity.APP_AGENT;
    }
}
