/*
 * Loads the user's friends grouped by friend group, gives each one a sort name, and hands the
 * combined list to the view. The base class supplies the group list: onInitFriendGroups empties
 * the per-group cache, onFriendGroup fills it with one group's friends, and onFriendGroupChanged
 * turns the cached groups into one list. Each friend's sort name comes from the remark name or the
 * cached user's display name, and Chinese names become toneless pinyin. Friends still left without
 * a sort name get their user fetched on an IO thread, and the view is told on the main thread.
 * When constructed with change listening on, any friend add, remove, change or init event reloads
 * the whole list.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.github.pinyin.jpinyin.ChineseHelper;
import com.github.pinyin.jpinyin.PinyinFormat;
import com.github.pinyin.jpinyin.PinyinHelper;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.friend.presenter.IFriendsPresenter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.IFriendChangedObserver;
import nd.sdp.android.im.sdk.friend.MyFriends;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FriendsPresenter extends BaseFriendGroupPresenter implements IFriendsPresenter,
        IFriendChangedObserver {

    private IFriendsPresenter.View mIFriendsView;
    /**
     * Maps a friend group id to that group's friends; only groups with at least one friend are
     * stored, so a missing key means an empty group.
     */
    private LongSparseArray<List<Friend>> friendsList;
    /**
     * Held so release can cancel a load still in progress and stop its callbacks from reaching the
     * view.
     */
    private Subscription mGetUserSubscription;

    public FriendsPresenter(IFriendsPresenter.View iFriendsView, Resources resources, boolean lisenterChange) {
        super(resources,lisenterChange);
        // The presenter only receives friend change events when this flag is set.
        if (lisenterChange) {
            MyFriends myFriends = _IMManager.instance.getMyFriends();
            myFriends.addFriendChangedObserver(this);
        }
        mIFriendsView = iFriendsView;
        friendsList = new LongSparseArray<>();
    }
    @Override
    public void release() {
        super.release();
        MyFriends myFriends = _IMManager.instance.getMyFriends();
        myFriends.removeFriendChangedObserver(this);

        // Cancels any running load, so the view gets no callbacks after release.
        if(mGetUserSubscription != null && !mGetUserSubscription.isUnsubscribed()){
            mGetUserSubscription.unsubscribe();
        }
    }

    @Override
    protected void onFriendGroupChanged(Throwable e) {
        if (mIFriendsView != null) {
            mIFriendsView.pending(true);
            final ArrayList<Friend> allFriends = new ArrayList<>();
            // With no groups or no cache the view still gets a success call, with null instead of
            // a list, and the pending state is cleared.
            if ((mFriendGroupList == null) || (friendsList == null)) {
                mIFriendsView.pending(false);
                mIFriendsView.getFriendListSuccess(null);
                return;
            }

            // Groups are walked in the order of mFriendGroupList, so allFriends keeps group order
            // and, within a group, the order the SDK returned.
            mGetUserSubscription = Observable.from(mFriendGroupList).
                    map(new Func1<FriendGroup, List<Friend>>() {
                        @Override
                        public List<Friend> call(FriendGroup friendGroup) {
                            return friendsList.get(friendGroup.getFriendGroupId());
                        }
                    }).filter(new Func1<List<Friend>, Boolean>() {
                @Override
                public Boolean call(List<Friend> friends) {
                    return friends != null;
                }
            }).flatMapIterable(new Func1<List<Friend>, Iterable<Friend>>() {
                @Override
                public Iterable<Friend> call(List<Friend> friends) {
                    return friends;
                }
            }).map(new Func1<Friend, Friend>() {
                @Override
                public Friend call(Friend friend) {
                    // A non-empty remark name wins; otherwise the cached user's display name is
                    // used, and if no cached user exists the name stays empty.
                    String name = friend.getRemarkName();
                    if (TextUtils.isEmpty(name)) {
                        // A user id that is not numeric makes parseLong throw, which ends the
                        // stream through the error callback.
                        User userInfoFromCache = User.getUserInfoFromCache(Long.parseLong(friend.getUserId()));
                        if (userInfoFromCache != null) {
                            name = UserHelper.getUserDisplayName(userInfoFromCache);
                        }
                    }

                    setPinyinValue(friend, name);
                    // Every friend is added here, before the filter below, so the final list also
                    // holds friends whose sort name is filled in later.
                    allFriends.add(friend);
                    return friend;
                }
            })
                    // friends still without a sort name get their user info fetched below
                    .filter(new Func1<Friend, Boolean>() {
                        @Override
                        public Boolean call(Friend friend) {
                            return TextUtils.isEmpty(friend.getNameSimpleSequencer());
                        }
                    }).toList()
                    .flatMap(new Func1<List<Friend>, Observable<Friend>>() {
                        // toList emits exactly one list, even an empty one, so this runs once and
                        // the stream always reaches completion or error.
                        @Override
                        public Observable<Friend> call(final List<Friend> friendList) {
                            return Observable.create(new Observable.OnSubscribe<Friend>() {
                                @Override
                                public void call(Subscriber<? super Friend> subscriber) {
                                    try {
                                        for (Friend f : friendList) {
                                            long id = Long.parseLong(f.getUserId());
                                            User user = null;

                                            try {
                                                user = UCManager.getInstance().getUserById(id, "");
                                            } catch (DaoException pE) {
                                                // A failed lookup is ignored; that friend keeps an
                                                // empty sort name and the load still completes.
                                                pE.getMessage();
                                            }

                                            if (user != null) {
                                                // Sets the sort name on the same Friend object
                                                // already in allFriends, so the update shows up in
                                                // the list the view receives.
                                                setPinyinValue(f, UserHelper.getUserDisplayName(user));
                                            }
                                        }
                                        // No items are emitted, so the empty onNext below never
                                        // runs; completion is the only success signal.
                                        subscriber.onCompleted();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Friend>() {
                        @Override
                        public void call(Friend friend) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            mIFriendsView.error(throwable);
                            mIFriendsView.pending(false);
                        }
                    }, new Action0() {
                        // Delivers allFriends on the main thread only after every lookup is done,
                        // so the view never sees a half-filled list.
                        @Override
                        public void call() {
                            mIFriendsView.getFriendListSuccess(allFriends);
                            mIFriendsView.pending(false);
                        }
                    });
        }
    }

    private void setPinyinValue(Friend friend, String name) {
        // A null, empty or non-Chinese-leading name is stored unchanged, for example "Alice" stays
        // "Alice"; a name starting with a Chinese character becomes its toneless pinyin with no
        // separator, for example 张三 becomes zhangsan.
        if (TextUtils.isEmpty(name) || !ChineseHelper.isChinese(name.charAt(0))) {
            friend.setNameSimpleSequencer(name);
        } else {
            String pinyinString = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
            friend.setNameSimpleSequencer(pinyinString);
        }
    }

    @Override
    public void getFriendList() {
        getFriendGroups();
    }

    @Override
    public void onFriendDataInit() {
        getFriendList();
    }

    @Override
    public void onAddFriend(Friend f) {
        getFriendList();
    }

    @Override
    public void onRemoveFriend(String uri) {
        getFriendList();
    }

    @Override
    public void onFriendInfoChanged(Friend friend) {
        getFriendList();
    }


    @Override
    protected void onFriendGroup(FriendGroup friendGroup) {
        MyFriends myFriends = _IMManager.instance.getMyFriends();

        final long friendGroupId = friendGroup.getFriendGroupId();
        // The whole group's friend list is read synchronously from the SDK; empty or null results
        // are not cached, so the stream skips those groups.
        List<Friend> friends = myFriends.getFriendListByPage(friendGroupId,0,-1).getList();
        if (friends != null && friends.size() > 0){
            friendsList.put(friendGroupId, friends);
        }
    }

    @Override
    protected void onInitFriendGroups() {
        // Clearing before the groups are refilled keeps friends from groups that no longer exist
        // out of the next list.
        friendsList.clear();
    }
}
