/*
 * Contract for acting on one received friend request per call: accepting it, refusing it or
 * deleting it.
 */
package com.nd.module_im.friend.presenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * Answers the friend requests the user received.
 */
public interface FriendRequestPresenter {

    void accept(FriendRequest request);

    void refuse(FriendRequest request);

    void delete(FriendRequest request);
}
