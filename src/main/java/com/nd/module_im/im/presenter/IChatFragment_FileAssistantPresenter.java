package com.nd.module_im.im.presenter;

/**
 * The presenter of the file assistant's chat, a single chat with the user's other devices.
 */
public interface IChatFragment_FileAssistantPresenter extends IChatFragment_P2PPresenter {

    /**
     * The file assistant's view is a single chat view.
     */
    interface IView extends IChatFragment_P2PPresenter.IView {
    }
}
