/*
 * Lazily created singleton that keeps users in a concurrent map keyed by uid. update replaces any
 * earlier entry for the same uid, and clearAll, reached through OrgCache.clear, empties the map
 * but keeps the instance.
 */
package com.nd.social3.org.internal.cache;

import android.content.Context;

import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Memory cache of users by uid.
 */
public final class UserCache {

    private static UserCache sInstance;

    private final Map<Long, UserInfoInternal> mUsers = new ConcurrentHashMap<>();

    private UserCache() {
    }

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized UserCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserCache();
        }
        return sInstance;
    }

    /**
     * Does nothing before the first getInstance call, because there is no instance to clear yet.
     */
    static synchronized void clearAll() {
        if (sInstance != null) {
            sInstance.mUsers.clear();
        }
    }

    public void update(UserInfoInternal user) {
        mUsers.put(user.getUid(), user);
    }

    public UserInfoInternal get(long uid) {
        return mUsers.get(uid);
    }
}
