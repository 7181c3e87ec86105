/*
 * Sends a window-shake message without waiting for an outcome: it is packed, marked sent, stored,
 * passed to the core operator and then announced to listeners, in that order.
 */
package nd.sdp.android.im.core.im.messageSender.impl;

import android.support.annotation.NonNull;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.orm.messageDb.MessageDbOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * 发送窗口抖动消息
 */
public class ShakeMessageSender implements IMessageSender {
    /**
     * Status is set to SEND_SUCCESS before the database save, so the stored row shows success even
     * before the core operator is called; no result of that call is checked.
     */
    @Override
    public void sendMessage(@NonNull SDPMessageImpl message, @NonNull ConversationImpl conversation) {
        //1.打包消息
        message.packMessage();
        //2.设置消息的状态为发送成功
        message.setStatus(MessageStatus.SEND_SUCCESS);
        //3.保存消息到数据库
        MessageDbOperator.saveOrUpdate(message);
        //4.发送抖动消息
        _IMManager.instance.getCoreOperator().sendMessage(message);
        //5.通知消息已发送
        MessageDispatcher.instance.onMessageSend(message, conversation);
    }

    @Override
    public MessageStatus getRealStatus(SDPMessageImpl message) {
        return MessageStatus.SEND_SUCCESS;
    }
}
