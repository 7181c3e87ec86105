// Stand-in for the maker's contact SDK helpers (com.nd.android.mycontact), not served by any registry.
package com.nd.android.mycontact.common;

import com.nd.android.mycontact.util.ContactNameUtil;
import com.nd.smartcan.accountclient.core.User;

/**
 * How a user is named on screen.
 */
public final class UserHelper {

    private UserHelper() {
    }

    /** The nick name, else the user name, else the uid. */
    public static String getUserDisplayName(User user) {
        return ContactNameUtil.getDisplayName(user);
    }

    public static String getNickNameFull(User user) {
        return user.getNickNameFull();
    }

    public static String getNickNameShort(User user) {
        return user.getNickNameShort();
    }
}
