// Stand-in for the maker's UC account client (com.nd.smartcan.accountclient), not served by any registry.
package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An organisation of the account directory.
 */
public class Organization {

    private final long mOrgId;
    private final String mOrgName;
    private final Map<String, Object> mOrgExinfo = new HashMap<>();

    public Organization(long orgId, String orgName) {
        mOrgId = orgId;
        mOrgName = orgName;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public String getOrgName() {
        return mOrgName;
    }

    public Map<String, Object> getOrgExinfo() {
        return mOrgExinfo;
    }

    /**
     * Users of this organisation whose name, nickname or uid contains the key; a negative size
     * means no limit.
     */
    public List<User> searchUsers(String key, int size, int offset) throws DaoException {
        List<User> found = new ArrayList<>();
        for (User user : UCManager.getInstance().getUsers()) {
            if (user.getOrganization() == null || user.getOrganization().getOrgId() != mOrgId) {
                continue;
            }
            if (contains(user.getNickName(), key) || contains(user.getUserName(), key)
                    || String.valueOf(user.getUid()).contains(key)) {
                found.add(user);
            }
        }
        int from = Math.min(Math.max(offset, 0), found.size());
        int to = size < 0 ? found.size() : Math.min(found.size(), from + size);
        return new ArrayList<>(found.subList(from, to));
    }

    private static boolean contains(String value, String key) {
        return value != null && key != null && value.contains(key);
    }
}
