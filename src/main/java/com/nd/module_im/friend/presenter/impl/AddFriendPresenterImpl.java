/*
 * Adapts the AddFriendPresenter contract onto the impl package's AddFriendPresenter class. It
 * turns that class's IAddFriendPresenter.View callbacks into AddFriendView calls, and forwards
 * addFriend and destroy to it.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.presenter.AddFriendPresenter;
import com.nd.module_im.friend.presenter.IAddFriendPresenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * The friend request sender of {@link AddFriendPresenter}: the request goes through
 * {@link com.nd.module_im.friend.presenter.impl.AddFriendPresenter}.
 */
public class AddFriendPresenterImpl implements AddFriendPresenter {

    /**
     * The impl-package class shares its simple name with the interface this class implements,
     * hence the fully qualified name.
     */
    private final com.nd.module_im.friend.presenter.impl.AddFriendPresenter mPresenter;

    public AddFriendPresenterImpl(final AddFriendView view) {
        // A failure arrives as an Exception and is passed on unchanged, since onAddFriendFailed
        // accepts any Throwable.
        mPresenter = new com.nd.module_im.friend.presenter.impl.AddFriendPresenter(new IAddFriendPresenter.View() {
            @Override
            public void addFriendSuuccess() {
                view.onAddFriendSuccess();
            }

            @Override
            public void addFriendFail(Exception e) {
                view.onAddFriendFailed(e);
            }
        });
    }

    @Override
    public void addFriend(FriendRequest friendRequest) {
        mPresenter.addFriend(friendRequest);
    }

    @Override
    public void destroy() {
        // destroy maps onto release of the wrapped presenter.
        mPresenter.release();
    }
}
