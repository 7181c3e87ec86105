/*
 * Builds the peer-to-peer system list-item view from the context alone. Neither the side flag nor
 * the burn flag changes the result.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_System_P2P;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class SystemMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
		return new ChatListItemView_System_P2P(context);
	}
}
