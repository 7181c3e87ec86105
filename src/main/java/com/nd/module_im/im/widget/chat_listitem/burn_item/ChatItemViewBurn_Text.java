/*
 * Adds tap-to-reveal to the text row for received burn texts by overriding only setMessageText, so
 * the rest of the text row works unchanged. The revealed field holds the one message object that
 * was opened; rebinding it shows its text at once.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The chat row of a burn-after-reading text: a received one shows a hint until it is tapped,
 * then its text.
 */
@SuppressLint("ViewConstructor")
public class ChatItemViewBurn_Text extends ChatItemView_Text {

    /** The received message the user tapped to read. */
    private ISDPMessage revealed;

    public ChatItemViewBurn_Text(Context context, boolean isSend) {
        super(context, isSend);
    }

    @Override
    protected void setMessageText(final ISDPMessage message) {
        if (message.isFromSelf() || message == revealed) {
            super.setMessageText(message);
            return;
        }
        // Until the tap, the bubble shows a hint string in place of the message text.
        getMessageTv().setText(R.string.im_chat_burn_click_to_read);
        getContentLn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself before the text is shown, so later taps do nothing
                // here.
                getContentLn().setOnClickListener(null);
                revealed = message;
                // The qualified super call goes straight to ChatItemView_Text.setMessageText and
                // skips the check above.
                ChatItemViewBurn_Text.super.setMessageText(message);
            }
        });
    }
}
