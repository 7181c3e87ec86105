/*
 * Immutable message carrying the result of a background lookup to a list on the main thread,
 * tagged by a Request that holds its type. RefreshHandler builds TYPE_USERS events with a user
 * map. A null map becomes an empty one, so readers can call get without a null check.
 */
package com.nd.android.weiboui;

import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogUser;

import java.util.HashMap;
import java.util.List;

/**
 * What a list's background look-up brought back: the users of the loaded items (type 0), or fresh
 * copies of the loaded posts (type 1).
 */
public class MicroblogEvent {

    public static final int TYPE_USERS = 0;
    public static final int TYPE_MICROBLOGS = 1;

    public final Request request;
    /** The users by uid (empty for type 1). */
    public final HashMap<Long, MicroblogUser> users;
    /** The posts (null for type 0). */
    public final List<MicroblogInfoExt> data;

    public MicroblogEvent(int type, HashMap<Long, MicroblogUser> users, List<MicroblogInfoExt> data) {
        this.request = new Request(type);
        this.users = users == null ? new HashMap<Long, MicroblogUser>() : users;
        this.data = data;
    }

    /** The look-up the event answers. */
    public static class Request {
        /**
         * MicroblogListUpdater compares this with TYPE_USERS and ignores every other type.
         */
        public final int type;

        Request(int type) {
            this.type = type;
        }
    }

    /** A list that takes the look-ups' results, on the main thread. */
    public interface Listener {
        void onEventReceived(MicroblogEvent event);
    }
}
