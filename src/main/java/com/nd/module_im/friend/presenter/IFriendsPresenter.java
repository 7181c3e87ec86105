/*
 * Contract for the friend list screen. getFriendList starts a load, and the view hears of its
 * progress through pending and of the outcome through getFriendListSuccess or error.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * Loads the user's friends, across all friend groups, for the friend list screen.
 */
public interface IFriendsPresenter {

    void getFriendList();

    /** Stops the load in flight and lets go of the screen. */
    void release();

    interface View {
        void pending(boolean pending);

        /** The friends, or null when no friend groups have loaded. */
        void getFriendListSuccess(List<Friend> friends);

        void error(Throwable e);
    }
}
