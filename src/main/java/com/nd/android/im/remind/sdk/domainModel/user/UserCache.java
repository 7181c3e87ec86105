/*
 * A process-wide map from user id to account-client User, held in a concurrent map; the code here
 * only offers clear(), which can be called from any thread.
 */
package com.nd.android.im.remind.sdk.domainModel.user;

import com.nd.smartcan.accountclient.core.User;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The users of alarms (senders, receivers), by uid, kept while the user is signed in.
 */
public final class UserCache {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UserCache INSTANCE = new UserCache();

    private final ConcurrentHashMap<Long, User> mUsers = new ConcurrentHashMap<>();

    private UserCache() {
    }

    public static UserCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        mUsers.clear();
    }
}
