/*
 * Lets a list item turn multi-select on or off and gives it the callback for checks.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

public interface IChatListItemSwitch {
    void setMultiCheck(boolean multiCheck, ChatMultiCheckCallback callback);
}
