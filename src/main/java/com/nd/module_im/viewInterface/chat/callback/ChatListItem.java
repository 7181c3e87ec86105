/*
 * Implemented by rows; returning false keeps the row out of multi-select.
 */
package com.nd.module_im.viewInterface.chat.callback;

/**
 * A chat row that tells whether its message can be picked in multi-select.
 */
public interface ChatListItem {
    boolean isSupportMultiCheck();
}
