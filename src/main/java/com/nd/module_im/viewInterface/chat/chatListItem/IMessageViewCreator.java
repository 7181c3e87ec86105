/*
 * Builds a message view from a context and two flags, one for the side and one for the dark style.
 */
package com.nd.module_im.viewInterface.chat.chatListItem;

import android.content.Context;
import android.view.View;

public interface IMessageViewCreator {
    View createView(Context context, boolean bIsLeft, boolean bIsDark);
}
