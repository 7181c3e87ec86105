/*
 * Builds the list-item view for an audio chat message, passing the left or right side flag to
 * whichever view class it creates.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Audio;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class AudioMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
		// The burn flag alone picks the class: true gives the burn variant, false gives the
		// ordinary audio view.
		return bWillBeBurn ? 
    			new ChatItemViewBurn_Audio(context, bWillBeShowAtRight) 
    			: new ChatItemView_Audio(context, bWillBeShowAtRight);
	}
}
