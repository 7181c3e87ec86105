/*
 * Contract between the add-friend screen and its presenter. addFriend sends the request, the view
 * hears the outcome through onAddFriendSuccess or onAddFriendFailed, and destroy ends the
 * exchange.
 */
package com.nd.module_im.friend.presenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * Sends a friend request for a screen and tells it how the request went.
 */
public interface AddFriendPresenter {

    void addFriend(FriendRequest friendRequest);

    /** Stops the request in flight and lets go of the screen. */
    void destroy();

    interface AddFriendView {
        void onAddFriendSuccess();

        void onAddFriendFailed(Throwable tr);
    }
}
