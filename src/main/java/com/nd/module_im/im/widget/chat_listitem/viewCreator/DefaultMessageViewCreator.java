package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

/**
 *  默认的View创建器
 */
public class DefaultMessageViewCreator implements IMessageViewCreator
{
    @Override
    public View createView(Context pContext, boolean bIsLeft, boolean bIsDark)
    {
        // Always returns null, so any caller must treat a null view as "no view from this
        // creator".
        return null;
    }
}
