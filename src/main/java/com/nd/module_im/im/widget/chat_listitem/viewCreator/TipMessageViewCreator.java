/*
 * Builds the tip list-item view from the context alone. Neither the side flag nor the burn flag
 * changes the result.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Tip;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class TipMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
		return new ChatListItemView_Tip(context);
	}
}
