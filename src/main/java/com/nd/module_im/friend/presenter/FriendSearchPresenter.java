/*
 * Contract for the friend search screen. search takes the key, results reach the view through
 * showFriends, and release frees the presenter.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * Searches the user's friends by a key for the friend search screen.
 */
public interface FriendSearchPresenter {

    void search(String key);

    void release();

    interface FriendSearchView {
        /** The friends found; null when none could be read. */
        void showFriends(List<Friend> friends);
    }
}
