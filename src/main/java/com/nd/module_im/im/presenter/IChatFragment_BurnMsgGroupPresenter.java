/*
 * Declares a group-chat presenter contract whose view adds calls to show and hide a tip for a chat
 * with no messages.
 */
package com.nd.module_im.im.presenter;

/**
 * The presenter of a group chat whose messages are burnt after reading.
 */
public interface IChatFragment_BurnMsgGroupPresenter extends IChatFragment_GroupPresenter {

    /**
     * The burn group view shows a tip while the chat has no messages.
     */
    interface IView extends IChatFragment_GroupPresenter.IView {

        void addEmptyMessageTip();

        void removeEmptyMessageTip();
    }
}
