/*
 * Contract for searching friends by key, either locally through searchFriend or through the server
 * through searchFriendByServer; both report through View.searchFinish.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * Searches the user's friends (on this device, or among the organisation's users) for a screen.
 */
public interface IFriendSearchPresenter {

    void searchFriend(String key);

    void searchFriendByServer(String key);

    void release();

    interface View {
        /** The friends found; null when the search failed. */
        void searchFinish(List<Friend> friends);
    }
}
