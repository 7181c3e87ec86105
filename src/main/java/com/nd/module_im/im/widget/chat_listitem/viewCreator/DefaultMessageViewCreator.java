package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;

import com.nd.module_im.viewInterface.chat.chatListItem.IChatListItem;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

/**
 *  默认的View创建器
 */
public class DefaultMessageViewCreator implements IMessageViewCreator
{
    @Override
    public IChatListItem createView(Context pContext)
    {
        // Always returns null, so any caller must treat a null item as "no view from this
        // creator".
        return null;
    }
}
