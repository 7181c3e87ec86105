/*
 * Static helpers that merge a lookup's result into the items an adapter already holds. The comment
 * and post variants act only on TYPE_USERS events with non-empty lists. They attach each user
 * found by uid to the item, its post and the post's root, rebuild the display texts at the given
 * size, then notify the adapter. The interactions variant instead swaps stale posts for fresh
 * copies by id and leaves redrawing to the caller.
 */
package com.nd.android.weiboui;

import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.adapter.MsgCommentAdapter;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Puts what a list's look-ups brought back (MicroblogEvent) into the items the list shows.
 */
public final class MicroblogListUpdater {

    private MicroblogListUpdater() {
    }

    /** The users of a page of comments, and of the posts they are on; the texts are made again at txtSize. */
    public static void applyEvent(MsgCommentAdapter adapter, MicroblogEvent event, int txtSize) {
        List<MicroblogCommentExt> comments = adapter.getItems();
        if (event.request.type != MicroblogEvent.TYPE_USERS || comments.isEmpty()) {
            return;
        }
        for (MicroblogCommentExt comment : comments) {
            // A uid missing from the map leaves the comment's current user, so a partial lookup
            // never clears a name already shown.
            MicroblogUser user = event.users.get(comment.getUid());
            if (user != null) {
                comment.setUser(user);
            }
            setUsers(comment.getMicroblogInfoExt(), event.users);
        }
        // The texts are rebuilt only after every user is attached, and the adapter is notified
        // once for the whole page, not per item.
        ConvertTweetListUtils.convertReplyTopicList(comments, true, txtSize);
        adapter.notifyDataSetChanged();
    }

    /** The users of a page of posts (and of their roots); the texts are made again at txtSize. */
    public static void update(MicroblogListAdapter adapter, MicroblogEvent event, int txtSize) {
        List<MicroblogInfoExt> microblogs = adapter.getMicroblogData();
        // A null or empty list, or an event of another type, returns without touching the adapter.
        if (event.request.type != MicroblogEvent.TYPE_USERS || microblogs == null || microblogs.isEmpty()) {
            return;
        }
        for (MicroblogInfoExt microblog : microblogs) {
            setUsers(microblog, event.users);
        }
        ConvertTweetListUtils.convertTopicList(microblogs, true, txtSize);
        adapter.notifyDataSetChanged();
    }

    /** Puts the fresh copies of posts in place of the praised posts with the same id. */
    public static void applyToInteractions(List<MicroblogInfoExt> microblogs, List<MicroblogInterActionExt> interactions) {
        for (MicroblogInterActionExt interaction : interactions) {
            MicroblogInfoExt old = interaction.getMicroblogInfoExt();
            for (MicroblogInfoExt fresh : microblogs) {
                // A praise without a post, or a fresh copy with a null id, never matches, and the
                // first matching copy wins. Example: with fresh copies of posts a and b, a praise
                // of post b gets the b copy and stops searching.
                if (old != null && fresh.getId() != null && fresh.getId().equals(old.getId())) {
                    interaction.setMicroblogInfoExt(fresh);
                    break;
                }
            }
        }
    }

    /**
     * Sets the post's user and, when there is a root post, that root's user too. A uid absent from
     * the map leaves that user as it was.
     */
    private static void setUsers(MicroblogInfoExt microblog, HashMap<Long, MicroblogUser> users) {
        if (microblog == null) {
            return;
        }
        if (users.containsKey(microblog.getUid())) {
            microblog.setUser(users.get(microblog.getUid()));
        }
        MicroblogInfoExt root = microblog.getMicroblogRootExt();
        if (root != null && users.containsKey(root.getUid())) {
            root.setUser(users.get(root.getUid()));
        }
    }
}
