/*
 * Shows a text message on its row and sends a failed one again. setData picks the text, gives it
 * to setMessageText, then emotion-decodes it into a span coloured by isSend. close clears the
 * view, so any later setData call returns at once. doReSend looks the conversation up by id and
 * sends the same message.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * Puts a text message on its row: the raw text, then the shown text with its emotions and links
 * in the colour of the row's side; sends a failed message again.
 */
public class TextItemPresenter {

    /** The row a text message is shown on. */
    public interface View extends MultiLanguageItemPresenter.View {
        void setTextSpan(SpannableString text, @ColorRes int textColorId);

        void setMessageText(String messageContent);

        /** Whether the row may show its message's delay once the session ended. */
        boolean isDelayEnabled();
    }

    /**
     * Not final because close sets it to null, which setData checks before touching the row.
     */
    private View view;
    /**
     * True for a message the user sent; it picks the send link colour, else the other side's.
     */
    private final boolean isSend;

    public TextItemPresenter(View view, boolean isSend) {
        this.view = view;
        this.isSend = isSend;
    }

    public void setData(Context context, ISDPMessage message) {
        if (view == null) {
            return;
        }
        // Text messages give their text; every other kind gives its raw message.
        String text = message instanceof ITextMessage ? ((ITextMessage) message).getText()
                : message.getRawMessage();
        view.setMessageText(text);
        // setMessageText has already received the text, null included; a null text skips decoding
        // and the span.
        if (text == null) {
            return;
        }
        // Decoded with 0 for both size arguments, then wrapped so the view gets a SpannableString.
        CharSequence decoded = EmotionManager.getInstance().decode(text, 0, 0);
        view.setTextSpan(new SpannableString(decoded),
                isSend ? R.color.im_chat_send_link_color : R.color.chat_other_link_color);
    }

    /** Sends the message again through its conversation. */
    public void doReSend(ISDPMessage message) {
        // A null message is ignored.
        if (message == null) {
            return;
        }
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        // When no conversation exists for the id, nothing is sent.
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }

    /** The row is recycled: the presenter no longer writes to it. */
    public void close() {
        view = null;
    }
}
