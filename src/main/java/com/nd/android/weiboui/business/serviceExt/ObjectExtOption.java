/*
 * A mutable option object handed into list requests and filled during them: MicroblogManager adds
 * uids, and AsyncGetHandler reads both id lists and turns them into messages.
 * buildMicroblogListOption sets only the user flag, leaving the counter and favourite flags false.
 */
package com.nd.android.weiboui.business.serviceExt;

import java.util.ArrayList;
import java.util.List;

/**
 * How microblogs are extended with their users: one item at a time or a list, and whether the
 * users of a list are fetched later in one batch (their uids are then gathered in userIdList);
 * likewise whether the posts' counters and favourites are fetched later (the post ids gathered in
 * microblogIdList).
 */
public class ObjectExtOption {

    public boolean isSingle;
    public boolean isAsyncGetUser;
    public boolean isAsyncGetCountInfo;
    public boolean isAsyncGetFavInfo;
    public List<Long> userIdList = new ArrayList<Long>();
    /**
     * Post ids for the counter and favourite look-ups; AsyncGetHandler sends a copy of this list.
     */
    public List<String> microblogIdList = new ArrayList<String>();

    /** For a list of posts, comments or praises: their users are fetched later, in one batch. */
    public static ObjectExtOption buildMicroblogListOption() {
        ObjectExtOption option = new ObjectExtOption();
        option.isAsyncGetUser = true;
        return option;
    }

    /** Gathers uid for the later batch (once; no uid is 0 or less). */
    public void addUserId(long uid) {
        // For example, adding 5, 0, 5, -1 and 7 leaves [5, 7], in the order the uids were first
        // seen.
        if (uid > 0 && !userIdList.contains(uid)) {
            userIdList.add(uid);
        }
    }

    public boolean isAsyncGetUser() {
        return isAsyncGetUser;
    }

    public boolean isAsyncGetCountInfo() {
        return isAsyncGetCountInfo;
    }

    public boolean isAsyncGetFavInfo() {
        return isAsyncGetFavInfo;
    }

    public List<Long> getUserIdList() {
        return userIdList;
    }
}
