/*
 * Shows the message's getTime value beside its content, formatted by MessageUtils.getMessageTime;
 * each bind overwrites the text before.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The time a message was sent, beside its content.
 */
public class MessageTimeView extends TextView {

    public MessageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ISDPMessage message) {
        setText(MessageUtils.getMessageTime(message.getTime()));
    }
}
