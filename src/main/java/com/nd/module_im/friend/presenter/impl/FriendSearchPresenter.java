/*
 * Searches the user's friends by a text key and hands the result list to the view's searchFinish.
 * The search runs either locally, against the friend list and cached user names, or on the server
 * within the current user's organization. Each search runs in its own AsyncTask: starting one kind
 * cancels a running task of the other kind, and a new key is ignored while a task of the same kind
 * is still running. Local search matches friend fields first, then names from a static user cache
 * shared by all instances. Uncached users are fetched in one batch and added to that cache.
 */
package com.nd.module_im.friend.presenter.impl;

import android.os.AsyncTask;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.friend.presenter.IFriendSearchPresenter;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.MyFriends;

/**
 * Description:好友搜索
 */
public class FriendSearchPresenter implements IFriendSearchPresenter {

    /**
     * User records keyed by numeric user id, filled by onSearchFriends and not cleared in this
     * class; being static, it outlives any one presenter.
     */
    private static volatile LongSparseArray<User> UserCache = new LongSparseArray<User>();

    /**
     * Holds the friend list loaded by the last local search.
     */
    private List<Friend> mFriendList;

    private View mIFriendSearchView;

    private SearchTask mSearchTask;

    private SearchServerTask mSearchServerTask;

    public FriendSearchPresenter(View view) {
        mIFriendSearchView = view;
    }

    @Override
    public void searchFriend(String key) {
        // Cancelling the server task keeps its result from reaching searchFinish, so only the
        // local result is shown.
        cancelServerSearch();
        if (mSearchTask == null || mSearchTask.getStatus() != AsyncTask.Status.RUNNING) {
            // Keys that are empty after trimming start no search and do not call the view.
            key = key.trim();
            if (!TextUtils.isEmpty(key)) {
                mSearchTask = new SearchTask();
                mSearchTask.execute(key);
            }
        }
    }

    @Override
    public void searchFriendByServer(String key) {
        cancelLocalSearch();
        if (mSearchServerTask == null || mSearchServerTask.getStatus() != AsyncTask.Status.RUNNING) {
            key = key.trim();
            if (!TextUtils.isEmpty(key)) {
                mSearchServerTask = new SearchServerTask();
                mSearchServerTask.execute(key);
            }
        }
    }

    @Override
    public void release() {
        cancelLocalSearch();
        cancelServerSearch();
    }

    private void cancelServerSearch() {
        // Only a running task is cancelled; a pending or finished task is left alone.
        if (mSearchServerTask != null && mSearchServerTask.getStatus() == AsyncTask.Status.RUNNING) {
            mSearchServerTask.cancel(true);
        }
    }

    private void cancelLocalSearch() {
        if (mSearchTask != null && mSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
            mSearchTask.cancel(true);
        }
    }

    private class SearchTask extends AsyncTask<String, Void, List<Friend>> {

        @Override
        protected void onPostExecute(List<Friend> result) {
            mIFriendSearchView.searchFinish(result);
        }

        @Override
        protected List<Friend> doInBackground(String... params) {
            return onSearchFriends(params[0]);
        }
    }

    private class SearchServerTask extends AsyncTask<String, Void, List<Friend>> {

        @Override
        protected void onPostExecute(List<Friend> result) {
            mIFriendSearchView.searchFinish(result);
        }

        @Override
        protected List<Friend> doInBackground(String... params) {
            String skey = params[0];
            try {
                // Searches users of the current user's organization with the key; any exception is
                // printed and the method returns null.
                User userInfo = UCManager.getInstance().getCurrentUser().getUserInfo();
                OrgNode orgNode = userInfo.getOrgNode();
                List<User> findList = orgNode.getOrgnization().searchUsers(skey, -1, 0);
                if (findList != null) {
                    List<Friend> searchList = new ArrayList<Friend>(findList.size());
                    for (User user : findList) {
                        // Each result becomes a Friend carrying only the user id, so server
                        // results have no remark name or other friend fields.
                        Friend friend = new Friend();
                        friend.setUserId(String.valueOf(user.getUid()));
                        searchList.add(friend);
                    }
                    return searchList;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Runs on SearchTask's background thread. Returns null when the friend list is null, otherwise
     * a list that is empty when nothing matches.
     */
    public List<Friend> onSearchFriends(String key) {
        List<Friend> searchFriendList = null;
        // The key is lowercased here; the match helpers lowercase it again, which leaves it
        // unchanged.
        key = key.toLowerCase();
        MyFriends friends = _IMManager.instance.getMyFriends();
        mFriendList = friends.getFriendListByPage(-1L, 0, -1).getList();
        if (mFriendList != null) {
            searchFriendList = new ArrayList<Friend>();
            // Sized for the case where every friend needs a lookup; index counts the slots
            // actually used.
            long[] check2Users = new long[mFriendList.size()];
            int index = 0;
            LongSparseArray<Friend> friendMap = new LongSparseArray<Friend>();
            for (Friend friend : mFriendList) {
                // Friend fields are checked first, so a match there needs no user data.
                if (isMatchFriend(key, friend)) {
                    searchFriendList.add(friend);
                    continue;
                }
                // The user id is parsed as a long to key both the cache and friendMap.
                Long uId = Long.valueOf(friend.getUserId());
                User user = UserCache.get(uId);
                // 名字匹配
                if (isMatchUser(key, user)) {
                    searchFriendList.add(friend);
                    continue;
                }
                // Only users missing from the cache are queued; a cached user whose names did not
                // match is not looked up again.
                if (user == null) {
                    check2Users[index++] = uId;
                    friendMap.append(uId, friend);
                }
            }
            if (index > 0) {
                // Trims the array to the queued ids. For example, with five friends of which two
                // are uncached, index is 2 and userIds holds just those two.
                long[] userIds = Arrays.copyOf(check2Users, index);
                // 查询未缓存的用户信息
                List<User> list = null;
                try {
                    // One batch call fetches all uncached users. On DaoException the list stays
                    // null and those friends are left out of the result.
                    list = User.getUserInfo(userIds, "");
                } catch (DaoException e) {
                    e.printStackTrace();
                }
                if (list != null) {
                    for (User user : list) {
                        if (user != null) {
                            // Every fetched user is cached, matched or not, so later searches with
                            // other keys can use it.
                            UserCache.put(user.getUid(), user);
                            if (isMatchUser(key, user)) {
                                // friendMap maps the returned uid back to the friend it was queued
                                // for.
                                Friend friend = friendMap.get(user.getUid());
                                if (friend != null) {
                                    searchFriendList.add(friend);
                                }
                            }
                        }
                    }
                }
            }
        }
        return searchFriendList;
    }

    /**
     * Checks the display name, then the full nickname, then the short nickname, stopping at the
     * first that contains the key, ignoring case. A null user never matches.
     */
    private static boolean isMatchUser(String key, User user) {
        boolean isMatch = false;
        if (user != null) {
            String name = UserHelper.getUserDisplayName(user);
            if (name != null && name.toLowerCase().contains(key.toLowerCase())) {
                isMatch = true;
            } else {
                name = UserHelper.getNickNameFull(user);
                if (name != null && name.toLowerCase().contains(key.toLowerCase())) {
                    isMatch = true;
                } else {
                    name = UserHelper.getNickNameShort(user);
                    if (name != null && name.toLowerCase().contains(key.toLowerCase())) {
                        isMatch = true;
                    }
                }
            }
        }
        return isMatch;
    }

    /**
     * Checks user id, full sequencer, simple sequencer and remark name in that order, each as a
     * case-insensitive substring test. A null friend never matches.
     */
    private static boolean isMatchFriend(String key, Friend friend) {
        boolean isMatch = false;
        if (friend != null) {
            String userId = friend.getUserId();
            if (userId != null && userId.toLowerCase().contains(key.toLowerCase())) {
                isMatch = true;
            } else {
                userId = friend.getFullSequencer();
                if (userId != null && userId.toLowerCase().contains(key.toLowerCase())) {
                    isMatch = true;
                } else {
                    userId = friend.getSimpleSequencer();
                    if (userId != null && userId.toLowerCase().contains(key.toLowerCase())) {
                        isMatch = true;
                    } else {
                        userId = friend.getRemarkName();
                        if (userId != null && userId.toLowerCase().contains(key.toLowerCase())) {
                            isMatch = true;
                        }
                    }
                }
            }
        }
        return isMatch;
    }

}
