/*
 * Has the same single-method shape as HeadLongClickListener, but is declared in the chat-list-item
 * package.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

/**
 * Told when the avatar of a chat row is long-pressed, with the name of the sender.
 */
public interface IChatItemHeadLongClick {
    void onChatItemHeadLongClick(String userName);
}
