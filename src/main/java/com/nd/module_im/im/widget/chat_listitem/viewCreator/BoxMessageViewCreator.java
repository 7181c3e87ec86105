/*
 * Builds the list-item view for a box chat message, using one view class for every message and
 * ignoring the burn flag.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Box;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class BoxMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
		// The side flag picks the layout resource and is also passed to the view. True selects the
		// send layout, and false selects the receive layout.
		return new ChatItemView_Box(context, 
				bWillBeShowAtRight ? R.layout.im_chat_list_item_box_send : R.layout.im_chat_list_item_box_receive, 
	    		bWillBeShowAtRight);
	}
}
