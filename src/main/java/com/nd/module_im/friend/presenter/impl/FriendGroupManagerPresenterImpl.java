/*
 * Presenter for the friend group screen. Loading comes from BaseFriendGroupPresenter; add, delete
 * and rename each run one SDK call on an IO thread through run and deliver on the main thread. On
 * success the loaded list is patched in place (appended to, removed from, or replaced by id)
 * before the callback fires. The list the screen received from onGroupsLoaded is that same object,
 * so it stays in step without a reload.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;

import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The friend group screen's presenter: the friend SDK does the work off the main thread; the
 * loaded list (the one the screen shows) is kept up to date with each change before the screen
 * hears of it.
 */
public class FriendGroupManagerPresenterImpl extends BaseFriendGroupPresenter implements IFriendGroupManagerPresenter {

    private Callback mCallback;
    /**
     * Holds every add, delete and rename in flight, so release can cancel them all at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public FriendGroupManagerPresenterImpl(Callback callback, Resources resources) {
        super(resources, false);
        mCallback = callback;
    }

    @Override
    public void loadGroups() {
        getFriendGroups();
    }

    @Override
    protected void onFriendGroupChanged(Throwable e) {
        // Guards against a load result after release, when mCallback has been set to null.
        if (mCallback == null) {
            return;
        }
        if (e == null) {
            mCallback.onGroupsLoaded(mFriendGroupList);
        } else {
            mCallback.onLoadFailed(e);
        }
    }

    @Override
    protected void onFriendGroup(FriendGroup friendGroup) {
    }

    @Override
    protected void onInitFriendGroups() {
    }

    @Override
    public void addGroup(final String groupName) {
        run(new Observable.OnSubscribe<FriendGroup>() {
            @Override
            public void call(Subscriber<? super FriendGroup> subscriber) {
                // Whatever group the SDK returns is emitted as the new one. An exception thrown
                // here reaches the error action and so becomes onAddFailed.
                subscriber.onNext(_IMManager.instance.getMyFriends().addFriendGroup(groupName));
                subscriber.onCompleted();
            }
        }, new Action1<FriendGroup>() {
            @Override
            public void call(FriendGroup group) {
                // Before the first successful load there is no list to patch; the new group then
                // shows up only with the next load.
                if (mFriendGroupList != null) {
                    mFriendGroupList.add(group);
                }
                mCallback.onAddSuccess(group);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mCallback.onAddFailed(throwable);
            }
        });
    }

    @Override
    public void deleteGroup(final FriendGroup group) {
        run(new Observable.OnSubscribe<FriendGroup>() {
            @Override
            public void call(Subscriber<? super FriendGroup> subscriber) {
                // A false answer from the SDK becomes a FriendGroupException, and the loaded list
                // is left as it was.
                if (_IMManager.instance.getMyFriends().deleteFriendGroup(group.getFriendGroupId())) {
                    subscriber.onNext(group);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new FriendGroupException("the friend group is not empty"));
                }
            }
        }, new Action1<FriendGroup>() {
            @Override
            public void call(FriendGroup deleted) {
                // Removes the deleted group from the loaded list by id; for example, ids [0, 5, 9]
                // become [0, 9] when group 5 is deleted.
                replace(deleted.getFriendGroupId(), null);
                mCallback.onDeleteSuccess();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mCallback.onDeleteFailed(throwable);
            }
        });
    }

    @Override
    public void renameGroup(final FriendGroup group, final String groupName) {
        run(new Observable.OnSubscribe<FriendGroup>() {
            @Override
            public void call(Subscriber<? super FriendGroup> subscriber) {
                // Id 0 is treated as the default group and refused before any SDK call.
                if (group.getFriendGroupId() == 0) {
                    subscriber.onError(new RenameDefaultGroupException());
                    return;
                }
                FriendGroup renamed = _IMManager.instance.getMyFriends().renameFriendGroup(group.getFriendGroupId(), groupName);
                // A null result from the SDK is reported as FriendGroupException, and the loaded
                // list stays unchanged.
                if (renamed == null) {
                    subscriber.onError(new FriendGroupException("the friend group could not be renamed"));
                } else {
                    subscriber.onNext(renamed);
                    subscriber.onCompleted();
                }
            }
        }, new Action1<FriendGroup>() {
            @Override
            public void call(FriendGroup renamed) {
                // Puts the object the SDK returned at the old group's position, so the order of
                // groups is kept.
                replace(renamed.getFriendGroupId(), renamed);
                mCallback.onEditSuccess();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mCallback.onEditFailed(throwable);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancels every pending add, delete or rename so none of their actions run. This must
        // happen before mCallback is nulled, because those actions use it without a check.
        mSubscriptions.clear();
        mCallback = null;
    }

    /** Puts the group in place of the loaded one of this id, or removes that one (group null). */
    private void replace(long friendGroupId, FriendGroup group) {
        if (mFriendGroupList == null) {
            return;
        }
        // Only the first group with the id is touched; the loop returns right after it.
        for (int i = 0; i < mFriendGroupList.size(); i++) {
            if (mFriendGroupList.get(i).getFriendGroupId() == friendGroupId) {
                if (group == null) {
                    mFriendGroupList.remove(i);
                } else {
                    mFriendGroupList.set(i, group);
                }
                return;
            }
        }
    }

    /**
     * Every change goes through here: the work runs on an IO thread, the actions run on the main
     * thread, and the subscription is kept so release can cancel it.
     */
    private void run(Observable.OnSubscribe<FriendGroup> work, Action1<FriendGroup> onDone, Action1<Throwable> onError) {
        mSubscriptions.add(Observable.create(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onDone, onError));
    }
}
