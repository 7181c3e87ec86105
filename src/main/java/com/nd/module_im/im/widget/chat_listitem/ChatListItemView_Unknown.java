/*
 * Shows a fixed "cannot show" tip for an unknown message kind. Its showContent starts no content
 * subscription, so reset has nothing to cancel for this row.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.module_im.R;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/** A message of a kind this version cannot show: a tip that says so. */
public class ChatListItemView_Unknown extends ChatListItemView_Tip {

    public ChatListItemView_Unknown(Context context) {
        super(context);
    }

    @Override
    protected void showContent(@NonNull ISDPMessage message) {
        tipView.setText(R.string.im_chat_unknown_message);
    }
}
