/*
 * Bridges FriendSearchPresenter onto the impl package's FriendSearchPresenter class. search runs
 * that class's local searchFriend. This object serves as that class's view and passes each
 * searchFinish result straight to the screen's showFriends, null included.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.presenter.FriendSearchPresenter;
import com.nd.module_im.friend.presenter.IFriendSearchPresenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * The friend search of FriendSearchPresenter (the friends on this device, by id, sequencers,
 * remark or user name) for the friend search screen.
 */
public class FriendSearchPresenterImpl implements FriendSearchPresenter, IFriendSearchPresenter.View {

    private final FriendSearchView mView;
    /**
     * Built with this object as its view, so results come back through searchFinish below.
     */
    private final IFriendSearchPresenter mSearch = new com.nd.module_im.friend.presenter.impl.FriendSearchPresenter(this);

    public FriendSearchPresenterImpl(FriendSearchView view) {
        mView = view;
    }

    @Override
    public void search(String key) {
        mSearch.searchFriend(key);
    }

    @Override
    public void release() {
        mSearch.release();
    }

    @Override
    public void searchFinish(List<Friend> friends) {
        mView.showFriends(friends);
    }
}
