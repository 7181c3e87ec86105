package com.nd.android.weiboui.business.serviceExt;

import java.util.ArrayList;
import java.util.List;

/**
 * How microblogs are extended with their users: one item at a time or a list, and whether the
 * users of a list are fetched later in one batch (their uids are then gathered in userIdList).
 */
public class ObjectExtOption {

    public boolean isSingle;
    public boolean isAsyncGetUser;
    public List<Long> userIdList = new ArrayList<Long>();
}
