/*
 * Shows a sticker message by its text summary in the text bubble layouts, with the text long-press
 * menus.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.nd.module_im.R;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The chat row of a smiley (sticker) message: its summary. */
@SuppressLint("ViewConstructor")
public class ChatItemView_Smiley extends BaseChatItemView {
    private final TextView textView;

    public ChatItemView_Smiley(Context context, boolean isSend) {
        super(context, isSend, R.layout.im_chat_list_item_text_send, R.layout.im_chat_list_item_text_receive);
        // Both layouts are searched with the send id, so each must hold a TextView with that id.
        textView = (TextView) findViewById(R.id.tv_chatcontent_send);
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        // The cast means only ISmileyMessage instances may be bound to this row; any other message
        // type throws ClassCastException when bound.
        textView.setText(((ISmileyMessage) message).getSummary());
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        return template.createTextMenus(getData());
    }
}
