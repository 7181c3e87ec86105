// Stand-in for the maker's exam SDK user helper (com.nd.hy.android.ele.exam.data.service.uc), not served by any registry.
package com.nd.hy.android.ele.exam.data.service.uc;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user as the exam service knows it.
 */
public class UcManager {

    /** The signed-in user's uid, 0 when nobody is signed in. */
    public static long getUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null || user.getUser() == null ? 0 : user.getUser().getUid();
    }
}
