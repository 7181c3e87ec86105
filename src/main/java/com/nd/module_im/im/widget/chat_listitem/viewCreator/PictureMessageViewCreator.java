/*
 * Builds the list-item view for a picture chat message, passing the side flag to whichever view
 * class it creates.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Picture;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Picture;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class PictureMessageViewCreator implements IMessageViewCreator {

	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
        // The burn flag alone picks the class: true gives the burn picture view, false gives the
        // ordinary picture view.
        return bWillBeBurn ? 
        			new ChatItemViewBurn_Picture(context, bWillBeShowAtRight) 
                    : new ChatItemView_Picture(context, bWillBeShowAtRight);
	}
}
