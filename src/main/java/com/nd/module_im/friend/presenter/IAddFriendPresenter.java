/*
 * Contract for a friend request sender whose view learns the outcome through addFriendSuuccess or
 * addFriendFail; AddFriendPresenterImpl adapts it to the AddFriendPresenter contract.
 */
package com.nd.module_im.friend.presenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * Sends a friend request and tells its screen how it went.
 */
public interface IAddFriendPresenter {

    void addFriend(FriendRequest friendRequest);

    /** Stops the request in flight and lets go of the screen. */
    void release();

    interface View {
        void addFriendSuuccess();

        void addFriendFail(Exception e);
    }
}
