/*
 * Two setters every chat row holder offers: one turns multi-select on or off with its callback,
 * and the other gives the row its conversation id for read state.
 */
package com.nd.module_im.im.widget.chat_listitem;

import com.nd.module_im.viewInterface.chat.callback.MultiCheckCallback;

/**
 * A chat row on the item helper: it joins multi-select and the read state of its conversation.
 */
public interface ChatItemHolder {
    void setMultiCheck(boolean multiCheck, MultiCheckCallback callback);

    void setConversationId(String conversationId);
}
