/*
 * Shows a shake message in the text bubble layouts as one fixed line, and offers the text
 * long-press menus for it.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The chat row of a shake (a control message that shakes the other's screen). */
@SuppressLint("ViewConstructor")
public class ChatItemView_Shake extends BaseChatItemView {
    private final TextView textView;

    public ChatItemView_Shake(Context context, boolean isSend) {
        super(context, isSend, R.layout.im_chat_list_item_text_send, R.layout.im_chat_list_item_text_receive);
        // The same id is looked up in both the send and the receive layout, so each must contain a
        // TextView with it.
        textView = (TextView) findViewById(R.id.tv_chatcontent_send);
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        // The message's own content is not read; every shake row shows the same string resource,
        // so any two shakes look alike.
        textView.setText(R.string.im_chat_shake_message);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        return template.createTextMenus(getData());
    }
}
