/*
 * A burn-after-reading audio row: the plain audio row with its unread indicator turned off right
 * after the parent constructor has built the views.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.annotation.SuppressLint;
import android.content.Context;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;

/**
 * The chat row of a burn-after-reading audio: as an audio row, without the unread dot (the audio
 * is gone once heard).
 */
@SuppressLint("ViewConstructor")
public class ChatItemViewBurn_Audio extends ChatItemView_Audio {

    public ChatItemViewBurn_Audio(Context context, boolean isSend) {
        super(context, isSend);
        suppressUnreadIndicator();
    }
}
