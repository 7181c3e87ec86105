// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.utils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * User lookups by cache level. The stand-in's directory is in memory, so every level reads it.
 */
public class UCUserCacheManager {

    private static final UCUserCacheManager INSTANCE = new UCUserCacheManager();

    public static UCUserCacheManager getInstance() {
        return INSTANCE;
    }

    public User userInfoFromMemoryWithUid(long uid) throws DaoException {
        return UCManager.getInstance().getUserById(uid, null);
    }

    public User userInfoFromDBWithUid(long uid) throws DaoException {
        return UCManager.getInstance().getUserById(uid, null);
    }

    public User userInfoFromNetSyncWithUid(long uid) throws DaoException {
        return UCManager.getInstance().getUserById(uid, null, true);
    }
}
