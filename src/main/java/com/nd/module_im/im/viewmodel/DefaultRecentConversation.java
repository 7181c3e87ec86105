/*
 * Presents one SDK conversation as a row of the recent list. It reads the newest message for the
 * preview text and the sort time, picks the chat screen class from the chatter's entity, and opens
 * that screen on click. Every getter reads the conversation again, so a row always shows its
 * current state.
 */
package com.nd.module_im.im.viewmodel;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.NameCache;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;

/**
 * A recent conversation of any kind; the chatter's kind picks the chat screen.
 */
public class DefaultRecentConversation implements IRecentConversation {

    /**
     * Every value is read from this conversation on demand; nothing is cached here.
     */
    private final IConversation mConversation;

    public DefaultRecentConversation(IConversation conversation) {
        mConversation = conversation;
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    @Override
    public String getConversationId() {
        return mConversation.getConversationId();
    }

    @Override
    public String getContactId() {
        return mConversation.getChatterURI();
    }

    @Override
    public Class<?> getChatClass() {
        MessageEntity entity = mConversation.getChatterEntity();
        // A group whose id is all digits and which GroupUtil reports as a burn-message group opens
        // the burn-message screen; for example, id "1024" is checked, while "g1" always gets the
        // plain group screen.
        if (entity == MessageEntity.GROUP) {
            String gid = getContactId();
            return gid != null && android.text.TextUtils.isDigitsOnly(gid) && GroupUtil.isBurnMsgGroup(Long.parseLong(gid))
                    ? ChatFragment_BurnMsgGroup.class : ChatFragment_Group.class;
        }
        if (entity == MessageEntity.FILE_ASSISTANT) {
            return ChatFragment_FileAssistant.class;
        }
        // All four agent kinds share the system chat screen.
        if (entity == MessageEntity.APP_AGENT || entity == MessageEntity.FRIEND_AGENT
                || entity == MessageEntity.GROUP_AGENT || entity == MessageEntity.PSP_AGENT) {
            return ChatFragment_System.class;
        }
        if (entity == MessageEntity.PUBLIC_NUMBER) {
            return ChatFragment_Psp.class;
        }
        // Any other entity, including ones not listed, opens the person-to-person chat.
        return ChatFragment_P2P.class;
    }

    @Override
    public CharSequence getName(Context context) {
        // The chatter's name comes from NameCache, which is told whether the id is a group's.
        return NameCache.instance.getName(context, getContactId(), mConversation.getChatterEntity() == MessageEntity.GROUP);
    }

    private ISDPMessage getLastMessage() {
        // Asks the SDK for one message before no anchor; the result is treated as the newest
        // message.
        List<ISDPMessage> messages = mConversation.getEarlierMessages(null, 1);
        return messages == null || messages.isEmpty() ? null : messages.get(0);
    }

    @Override
    public CharSequence getLastMsg(Context context) {
        ISDPMessage message = getLastMessage();
        if (message == null) {
            return "";
        }
        // Text messages show their text; any other kind shows its raw message.
        CharSequence content = message instanceof ITextMessage ? ((ITextMessage) message).getText() : message.getRawMessage();
        return content == null ? "" : content;
    }

    @Override
    public long getTime() {
        ISDPMessage message = getLastMessage();
        // A conversation with no message sorts with time 0, after all the others.
        return message == null ? 0 : message.getTime();
    }

    @Override
    public Observable<Integer> getUnreadCount() {
        // The count is read when the Observable is subscribed, not when this method is called.
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return mConversation.getUnreadCount();
            }
        });
    }

    @Override
    public void onClick(Context context) {
        Intent intent = ActivityUtil.getChatIntent(context, getContactId(), getConversationId(),
                String.valueOf(getName(context)), getChatClass());
        // If getChatIntent gives null, nothing is started.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
