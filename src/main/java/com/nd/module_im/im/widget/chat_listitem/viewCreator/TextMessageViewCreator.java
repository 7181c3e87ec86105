/*
 * Builds the list-item view for a text chat message, passing the side flag to whichever view class
 * it creates.
 */
package com.nd.module_im.im.widget.chat_listitem.viewCreator;

import android.content.Context;
import android.view.View;

import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Text;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Text;
import com.nd.module_im.viewInterface.chat.chatListItem.IMessageViewCreator;

public class TextMessageViewCreator implements IMessageViewCreator {


	@Override
	public View createView(Context context, boolean bWillBeShowAtRight, boolean bWillBeBurn) {
        // The burn flag alone picks the class: true gives the burn text view, false gives the
        // ordinary text view.
        return bWillBeBurn
                ? new ChatItemViewBurn_Text(context, bWillBeShowAtRight)
                : new ChatItemView_Text(context, bWillBeShowAtRight);
	}
}
