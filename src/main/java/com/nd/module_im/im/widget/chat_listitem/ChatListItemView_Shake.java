/*
 * Shows a shake message as type-based display text, with a shake icon on the sending or receiving
 * text view depending on who sent it. The icon sits to the left of sent text and to the right of
 * received text, and a touch listener toggles the pressed state for visual feedback. Long clicks
 * are attached to the whole item view rather than to the text.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatListItemView_Shake extends ChatListItemViewBase {

    TextView tv_receive;
    TextView tv_send;

    public ChatListItemView_Shake(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_list_item_text, this, true);

        tv_send = (TextView) findViewById(R.id.tv_chatcontent_send);
        tv_receive = (TextView) findViewById(R.id.tv_chatcontent_receive);
        tv_send.setHighlightColor(getResources().getColor(R.color.chat_me_link_bg_color));
        tv_receive.setHighlightColor(getResources().getColor(R.color.chat_other_link_bg_color));

        super.initView(context);
    }

    @Override
    public void setData(ISDPMessage message) {
        // A null message is ignored before the parent binds anything.
        if (message == null) return;
        super.setData(message);

        String content = MessageUtils.getDisplayContentByType(getContext(), message);

        if (message.isFromSelf()) {
            tv_send.setText(content);
            tv_send.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chat_icon_shake_me, 0, 0, 0);
            // The padding between the icon and the text is 5 pixels, not dp.
            tv_send.setCompoundDrawablePadding(5);
            tv_send.setOnTouchListener(textViewOnToucher);
        } else {
            tv_receive.setText(content);
            tv_receive.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.chat_icon_shake_other, 0);
            tv_receive.setCompoundDrawablePadding(5);
            tv_receive.setOnTouchListener(textViewOnToucher);
        }
    }

    private OnTouchListener textViewOnToucher = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                break;
            }
            // Returning false lets the touch continue to the view's normal handling, so clicks and
            // long clicks still fire after the pressed state is set.
            return false;
        }
    };

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }
}
