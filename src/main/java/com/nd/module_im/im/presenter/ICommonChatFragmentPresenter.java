/*
 * Adds the one view member that every chat screen shares, its bottom input bar, to the chat
 * fragment contract; the shared presenter reads drafts from it.
 */
package com.nd.module_im.im.presenter;

import com.nd.module_im.im.widget.chat_bottom.ChatBottomView;

/**
 * What every chat screen's presenter shares; a chat type's presenter (single chat ...) extends it,
 * and its view extends {@link IView}.
 */
public interface ICommonChatFragmentPresenter extends IChatFragmentPresenter {

    /**
     * The view shared by every chat screen: the chat view with its bottom bar.
     */
    interface IView extends IChatFragmentPresenter.IView {
        ChatBottomView getBottomView();
    }
}
