/*
 * Supplies the body text and the target chat screen for an ordinary message. The text comes from
 * whichever content supplier ContentSupplierFactory selects for the message, and the screen
 * follows the conversation's chatter entity.
 */
package com.nd.module_im.notification.impl;

import android.content.Context;

import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.agent.fragment.ChatFragment_System;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.messageDisplay.IContentSupplier;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public class MsgNotification extends BaseMsgNotification {


    public MsgNotification(ISDPMessage msg) {
        super(msg);
    }

    @Override
    protected Observable<CharSequence> getContent(final Context context) {
        IContentSupplier contentSupplier = ContentSupplierFactory.INSTANCE.getContentSupplier(mMessage);

        // The assert runs only when JVM assertions are enabled; with them off, a null supplier
        // surfaces as a NullPointerException on the next line.
        assert contentSupplier != null;
        return contentSupplier.getContentForNotificationObservable(context, mMessage);
    }

    @Override
    protected Class<?> getChatClass() {
        MessageUtils.isGroupMessage(mMessage);
        String conversationId = mMessage.getConversationId();
        IConversation conversation = _IMManager.instance.getConversation(conversationId);
        MessageEntity entity = conversation.getChatterEntity();
        assert entity != null;
        Class<?> clazz;
        // Public numbers open the Psp screen, persons the P2P screen and groups the group screen;
        // every other entity opens the system screen.
        switch (entity) {
            case PUBLIC_NUMBER:
                clazz = ChatFragment_Psp.class;
                break;
            case PERSON:
                clazz = ChatFragment_P2P.class;
                break;
            case GROUP:
                clazz = ChatFragment_Group.class;
                break;
            default:
                clazz = ChatFragment_System.class;
                break;
        }
        return clazz;
    }
}
