// Stand-in for the maker's contact SDK name helper (com.nd.android.mycontact), not served by any registry.
package com.nd.android.mycontact.util;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

/**
 * The name a contact is shown with: the nick name, else the user name, else the uid; "" for no
 * user.
 */
public final class ContactNameUtil {

    private ContactNameUtil() {
    }

    public static String getDisplayName(User user) {
        if (user == null) {
            return "";
        }
        if (!TextUtils.isEmpty(user.getNickName())) {
            return user.getNickName();
        }
        if (!TextUtils.isEmpty(user.getUserName())) {
            return user.getUserName();
        }
        return String.valueOf(user.getUid());
    }
}
