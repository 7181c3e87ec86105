/*
 * Contract for managing friend groups. Each operation reports back through its own success and
 * failure pair on Callback. The two nested exceptions are failures FriendGroupManagerPresenterImpl
 * raises itself: one when the friend service declines a delete or rename, one when the default
 * group would be renamed.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * Loads, adds, renames and deletes the user's friend groups for the friend group screen.
 */
public interface IFriendGroupManagerPresenter {

    void loadGroups();

    void addGroup(String groupName);

    void deleteGroup(FriendGroup group);

    /**
     * Failures arrive as onEditFailed. In FriendGroupManagerPresenterImpl a group of id 0 yields
     * RenameDefaultGroupException without calling the service.
     */
    void renameGroup(FriendGroup group, String groupName);

    /** Stops the work in flight and lets go of the screen. */
    void release();

    interface Callback {
        void onGroupsLoaded(List<FriendGroup> friendGroups);

        void onLoadFailed(Throwable t);

        void onAddSuccess(FriendGroup friendGroup);

        void onAddFailed(Throwable t);

        void onDeleteSuccess();

        void onDeleteFailed(Throwable t);

        void onEditSuccess();

        void onEditFailed(Throwable t);
    }

    /** The friend group service refused the change (a group that still holds friends, for one). */
    class FriendGroupException extends Exception {
        /**
         * The message is shown as given; FriendGroupManagerPresenterImpl passes a fixed text for
         * each refused operation.
         */
        public FriendGroupException(String message) {
            super(message);
        }
    }

    /** The default group keeps its name. */
    class RenameDefaultGroupException extends Exception {
        public RenameDefaultGroupException() {
            super("the default friend group cannot be renamed");
        }
    }
}
