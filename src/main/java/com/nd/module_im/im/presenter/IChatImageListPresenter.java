/*
 * Declares the contract between a chat's media list screen and its presenter: the screen starts
 * observing, asks for the list, gets either the list or the error through IView, and calls quit
 * when it leaves.
 */
package com.nd.module_im.im.presenter;

import com.nd.android.sdp.common.photoviewpager.pojo.Info;

import java.util.ArrayList;

/**
 * The pictures and videos of one conversation, for the screen that lists them.
 */
public interface IChatImageListPresenter {

    /** Starts watching the conversation for new pictures; the list is fetched again on each. */
    void initObserver();

    /** Fetches the list; the view gets it, or the failure. */
    void getPictureList();

    /** Stops watching and drops the fetches still running. */
    void quit();

    interface IView {
        void onGetListSuccess(ArrayList<Info> infos);

        void onGetListError(Throwable e);
    }
}
