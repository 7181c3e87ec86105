/*
 * Builds the fallback list-item view for unrecognised messages from the context alone. Neither the
 * side flag nor the burn flag is used.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Unknown;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class UnknownMessageViewCreator implements IMessageViewCreator {
	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
		return new ChatListItemView_Unknown(context);
	}
}
