package com.nd.module_im.im.presenter;

/**
 * What every chat screen's presenter shares; a chat type's presenter (single chat ...) extends it,
 * and its view extends {@link IView}.
 */
public interface ICommonChatFragmentPresenter {

    /**
     * The view shared by every chat screen.
     */
    interface IView {
    }
}
