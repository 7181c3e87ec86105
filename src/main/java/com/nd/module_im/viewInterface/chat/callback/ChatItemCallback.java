/*
 * Contract for one chat list item. The list binds a message with setData and installs the
 * long-click, avatar-click and avatar-long-click handlers. It also asks the item for its
 * long-press menu, built from a template it passes in.
 */
package com.nd.module_im.viewInterface.chat.callback;

import android.support.annotation.NonNull;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface ChatItemCallback {
    ISDPMessage getData();
    /**
     * The bound message must not be null.
     */
    void setData(@NonNull ISDPMessage data);
    void setLongClickListener(View.OnLongClickListener longClickListener);
    void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener);
    void setChatItemHeadLongClick(HeadLongClickListener chatItemHeadLongClick);
    /**
     * The menu is built from the caller's template, so one template can produce different menus
     * for different item kinds.
     */
    List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template);
    void reset();
}
