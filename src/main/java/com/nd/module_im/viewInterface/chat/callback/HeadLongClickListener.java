/*
 * Single-method callback; userName names the sender whose avatar was long-pressed.
 */
package com.nd.module_im.viewInterface.chat.callback;

/**
 * Told when the avatar of a chat item is long-pressed, with the name of the sender.
 */
public interface HeadLongClickListener {
    void onChatItemHeadLongClick(String userName);
}
