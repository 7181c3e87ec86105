/*
 * Builds the list-item view for a video chat message, passing the side flag to whichever view
 * class it creates.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Video;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Video;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class VideoMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
		// The burn flag alone picks the class: true gives the burn video view, false gives the
		// ordinary video view.
		return bWillBeBurn ?
        			new ChatItemViewBurn_Video(context, bWillBeShowAtRight) :
        			new ChatItemView_Video(context, bWillBeShowAtRight);
	}
}
