/*
 * Switches a row into or out of multi-select and hands it the callback it reports to.
 */
package com.nd.module_im.viewInterface.chat.callback;

/**
 * A chat row drawn without the item helper (the box row) that takes part in multi-select.
 */
public interface ChatItemHolder {
    void setMultiCheckMode(boolean multiMode, MultiCheckCallback callback);
}
