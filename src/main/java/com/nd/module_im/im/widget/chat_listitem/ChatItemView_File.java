/*
 * A chat row for file messages, built on BaseChatItemView with the file send and receive layouts.
 * showContent shows the file's name and its size, formatted for people. Its long-click menu comes
 * from the template's file menus for the bound message.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** The chat row of a file message: the file's name and size. */
@SuppressLint("ViewConstructor")
public class ChatItemView_File extends BaseChatItemView {
    private final TextView nameView;
    private final TextView sizeView;

    public ChatItemView_File(Context context, boolean isSend) {
        super(context, isSend, R.layout.im_chat_list_item_file_send, R.layout.im_chat_list_item_file_receive);
        nameView = (TextView) findViewById(R.id.tv_chat_file_name);
        sizeView = (TextView) findViewById(R.id.tv_chat_file_size);
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        // The cast needs the message to be an IFileMessage; any other message throws
        // ClassCastException here.
        ISDPFile file = ((IFileMessage) message).getFile();
        // Without a file, both texts are set to null and show empty.
        nameView.setText(file == null ? null : file.getName());
        // formatFileSize turns the byte count into a short size string in the device's locale.
        sizeView.setText(file == null ? null : Formatter.formatFileSize(getContext(), file.getFilesize()));
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // getData() is the message the helper holds, so this is only meaningful after setData.
        return template.createFileMenus(getData());
    }
}
