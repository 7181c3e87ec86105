/*
 * Contract for one row of a chat message list. A row binds a non-null message, exposes its view
 * and its long-click hooks, switches avatar clickability and is released by destroy.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import android.support.annotation.NonNull;
import android.view.View;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IChatListItem {
    ISDPMessage getData();

    void setData(@NonNull ISDPMessage msg);

    void destroy();

    void setLongClickListener(View.OnLongClickListener listener);

    void setChatItemHeadLongClick(IChatItemHeadLongClick iChatItemHeadLongClick);

    View getView();

    /**
     * 设置头像是否可以点击响应
     */
    void setHeadClickable(boolean clickable);
}
