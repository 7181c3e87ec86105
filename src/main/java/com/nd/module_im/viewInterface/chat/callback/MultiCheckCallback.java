package com.nd.module_im.viewInterface.chat.callback;

import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;

/**
 * The chat screen's multi-select mode, as the chat items and the long-press menu see it.
 */
public interface MultiCheckCallback extends ChatMultiCheckCallback {
}
