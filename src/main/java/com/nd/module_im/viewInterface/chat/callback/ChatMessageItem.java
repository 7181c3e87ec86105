/*
 * Implemented by rows; returning false means the row cannot be checked.
 */
package com.nd.module_im.viewInterface.chat.callback;

/**
 * A chat row that tells whether its message can be checked in multi-select.
 */
public interface ChatMessageItem {
    boolean isCheckable();
}
