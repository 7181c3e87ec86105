/*
 * One long-press entry: a label resolved from a context, an icon resource id, and the action run
 * on the pressed message.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * An entry of the menu shown when a chat message is long-pressed.
 */
public interface IChatListLongClickMenu {
    String getLabel(Context context);

    int getIConResId();

    void onClick(Context context, ISDPMessage message);
}
