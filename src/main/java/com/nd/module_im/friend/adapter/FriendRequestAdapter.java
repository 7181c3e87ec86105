/*
 * Declares, inside the adapter class, only the listener through which a received friend request
 * row reports the user's accept, refuse or delete action, handing back that row's request.
 */
package com.nd.module_im.friend.adapter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * The friend requests the user received, as rows with their actions.
 */
public class FriendRequestAdapter {

    /** Told of the action the user took on a request's row. */
    public interface FriendRequestActionListener {
        void acceptRequest(FriendRequest request);

        void refuseRequest(FriendRequest request);

        void deleteRequest(FriendRequest request);
    }
}
