package com.nd.module_im.im.chatitem.animation;

import com.nd.module_im.viewInterface.chat.callback.ChatItemViewProvider;

/**
 * A chat row that message animations play on: it takes the animation to draw and gives the
 * views the animation moves.
 */
public interface ChatItemContract extends ChatItemViewProvider {
    void setMsgAnimationLifecycle(MessageAnimation animation);
}
