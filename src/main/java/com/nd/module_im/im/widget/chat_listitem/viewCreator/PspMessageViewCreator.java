/*
 * Builds the article list-item view for this message type from the context alone. Neither the side
 * flag nor the burn flag changes the result.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.psp.IMRelevant.ChatListItemView_PspArticle;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class PspMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
		return new ChatListItemView_PspArticle(context);
	}
}
