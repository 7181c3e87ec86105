/*
 * Chat-room presenter whose only difference from the base presenter is reporting the
 * CHATROOM_REAL_NAME contact cache type, used for real-name rooms.
 */
package com.nd.android.im.chatroom_ui.presenter;

import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.contract.ChatRoomView;
import com.nd.im.contactscache.ContactCacheType;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 *  实名制代码
 */
public class RealNameChatRoomPresenter extends ChatRoomPresenter {

    public RealNameChatRoomPresenter(ChatRoomView.ChatRoomViewHost host, ChatRoomType type, MessageEntity messageEntity) {
        super(host, type, messageEntity);
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.CHATROOM_REAL_NAME;
    }
}
