/*
 * Wraps a chat row view in a RecyclerView holder with no added state; the row view does its own
 * binding.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of one message row of a chat list; the row's view is its item view.
 */
public class MessageView extends RecyclerView.ViewHolder {
    public MessageView(View itemView) {
        super(itemView);
    }
}
