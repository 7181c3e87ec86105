/*
 * Shows a plain text message on the send or receive view, chosen by the sender, with links styled
 * through CommonUtils.appendSpan. The text comes from ITextMessage.getText, or from the type-based
 * display content for other message types. setData binds everything in order: the movement method,
 * the text through the overridable setMessageText, the status, and a retry handler that deletes
 * and resends a failed message. Long presses on links are routed through mListener to the
 * item-level listener.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

public class ChatListItemView_Text extends ChatListItemViewBase {

    TextView tv_receive;
    TextView tv_send;

    public ChatListItemView_Text(Context context) {
        super(context);
        // Emotion data is initialised once per constructed item, before any text is bound.
        EmotionManager.getInstance().initData(context);
    }

    @Override
    protected void initView(Context context) {
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_list_item_text, this, true);

        tv_send = (TextView) findViewById(R.id.tv_chatcontent_send);
        tv_receive = (TextView) findViewById(R.id.tv_chatcontent_receive);
        tv_send.setHighlightColor(getResources().getColor(R.color.chat_me_link_bg_color));
        tv_receive.setHighlightColor(getResources().getColor(R.color.chat_other_link_bg_color));
        messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);

        super.initView(context);
    }

    @Override
    public void setData(final ISDPMessage message) {
        if (message == null) return;
        super.setData(message);

        // A new movement method is built on each bind around mListener, so long presses on link
        // text reach the item's listener.
        LongClickableLinkMovementMethod movementmethod = new LongClickableLinkMovementMethod(mListener);
        tv_send.setMovementMethod(movementmethod);
        tv_receive.setMovementMethod(movementmethod);

        setMessageText(message);
        setMessageStatus(message);

        mFailSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry deletes the message from its conversation and sends it again; if no
                // conversation is found for the ID, nothing happens.
                IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
                if (conversation != null) {
                    conversation.deleteMessage(message);
                    conversation.sendMessage(message);
                }
            }
        });
    }

    /**
     * This hook is overridden by ChatListItemView_Rich to render markup instead of plain text.
     */
    protected void setMessageText(ISDPMessage message) {
        String content;
        if (message instanceof ITextMessage) {
            ITextMessage textMsg = (ITextMessage) message;
            content = textMsg.getText();
        } else {
            content = MessageUtils.getDisplayContentByType(getContext(), message);
        }
        // Carriage returns become newlines, so "a\rb" shows on two lines.
        content = content.replace('\r', '\n');

        SpannableString span = new SpannableString(content);

        if (message.isFromSelf()) {
            int linkColor = getResources().getColor(R.color.chat_me_link_color);
            CommonUtils.appendSpan(getContext(), span, (int) tv_send.getTextSize(), linkColor);
            tv_send.setText(span);
            tv_send.setOnTouchListener(textViewOnToucher);
        } else {
            int linkColor = getResources().getColor(R.color.chat_other_link_color);
            CommonUtils.appendSpan(getContext(), span, (int) tv_send.getTextSize(), linkColor);
            tv_receive.setText(span);
            tv_receive.setOnTouchListener(textViewOnToucher);
        }
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        setOnLongClickListener(listener);
        // The listener is kept so that mListener can forward long presses that start on the text
        // views.
        this.mLongClickListener = listener;
    }

    private OnLongClickListener mLongClickListener;

    /**
     * The tag set on the pressed text view lets a click arriving right after the long press be
     * ignored by the image click span in ChatListItemView_Rich. The item itself is passed on, not
     * the text view, and returning true consumes the press even when no listener is set.
     */
    private OnLongClickListener mListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                v.setTag("onLongClick");
                mLongClickListener.onLongClick(ChatListItemView_Text.this);
            }
            return true;
        }
    };

    private OnTouchListener textViewOnToucher = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // This listener only toggles the pressed state and returns false, so link clicks and
            // the movement method still receive the events.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                break;
            }
            return false;
        }
    };

}
