/*
 * Callback through which a message list enters multi-select mode and marks or unmarks single
 * messages.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface ChatMultiCheckCallback {
    void openMultiCheck();

    void check(ISDPMessage msg);

    void unCheck(ISDPMessage msg);
}
