/*
 * Runs one friend group load at a time. Starting a new load cancels the one in flight, so only the
 * latest result reaches the subclass, and release cancels it for good. The hooks
 * onInitFriendGroups and onFriendGroup run on the IO thread, so they must not touch views.
 * mFriendGroupList is assigned only on the main thread, right before onFriendGroupChanged(null),
 * so subclasses should read it there.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Loads the user's friend groups off the main thread: each group is handed to onFriendGroup there,
 * then the list is kept in mFriendGroupList and onFriendGroupChanged is called on the main thread
 * (with the error when the load failed).
 */
public abstract class BaseFriendGroupPresenter {

    protected final Resources mResources;
    protected final boolean mListenChange;
    /**
     * Null until the first load succeeds. It holds the very list object the SDK returned, which
     * subclasses may edit in place.
     */
    protected List<FriendGroup> mFriendGroupList;
    private Subscription mGroupSubscription;

    public BaseFriendGroupPresenter(Resources resources, boolean listenChange) {
        mResources = resources;
        mListenChange = listenChange;
    }

    protected void getFriendGroups() {
        // Cancels a load still running so its late result cannot overwrite the newer one.
        if (mGroupSubscription != null && !mGroupSubscription.isUnsubscribed()) {
            mGroupSubscription.unsubscribe();
        }
        // defer runs the fetch only on subscription, so it happens on the IO thread that
        // subscribeOn picks. Anything thrown inside, whether from the hooks or from the SDK, is
        // delivered to the error action below.
        mGroupSubscription = Observable.defer(new Func0<Observable<List<FriendGroup>>>() {
            @Override
            public Observable<List<FriendGroup>> call() {
                onInitFriendGroups();
                List<FriendGroup> groups = _IMManager.instance.getMyFriends().getFriendGroups();
                for (FriendGroup group : groups) {
                    onFriendGroup(group);
                }
                return Observable.just(groups);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FriendGroup>>() {
                    @Override
                    public void call(List<FriendGroup> groups) {
                        // Set before the callback so that onFriendGroupChanged sees the fresh
                        // list.
                        mFriendGroupList = groups;
                        onFriendGroupChanged(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure mFriendGroupList keeps whatever the last successful load
                        // stored, or null.
                        onFriendGroupChanged(throwable);
                    }
                });
    }

    public void release() {
        if (mGroupSubscription != null && !mGroupSubscription.isUnsubscribed()) {
            mGroupSubscription.unsubscribe();
        }
    }

    /** Called on the main thread once the groups have loaded, or failed to (e not null). */
    protected abstract void onFriendGroupChanged(Throwable e);

    /** Called off the main thread for each loaded group. */
    protected abstract void onFriendGroup(FriendGroup friendGroup);

    /** Called off the main thread before the groups are loaded again. */
    protected abstract void onInitFriendGroups();
}
