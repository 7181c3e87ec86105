/*
 * Exposes three views of a chat row separately: the whole row, the message bubble and the sender's
 * avatar.
 */
package com.nd.module_im.viewInterface.chat.callback;

import android.view.View;

/**
 * Gives the parts of a chat row: the whole row, its message bubble and the sender's avatar.
 */
public interface ChatItemViewProvider {
    View getItemView();

    View getMsgView();

    View getAvatarView();
}
