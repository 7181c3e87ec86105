/*
 * Builds the list-item view for a multi-forward chat message, passing only the side flag. The burn
 * flag is ignored, so burn messages get the same view.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_MultiForward;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class MultiForwardMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
	    return new ChatItemView_MultiForward(context, bWillBeShowAtRight);
	}
}
