/*
 * Feeds two parsed posts to a MicroblogListAdapter and inflates their rows with getView, checking
 * the author, text, root and comment count views. It then passes a COMMENT refresh intent for m1
 * straight to refreshMicroblogInfo. The first row is rebound by handing its old view back to
 * getView, which is how the new count reaches the screen.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.widget.weibo.ViewConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A post list shows each post with its author, words, root post and counts, and a comment broadcast for
 * one of its posts updates that post's count.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroblogListAdapterTest {

    @Test
    public void rowsShowPostsAndFollowCommentBroadcasts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObjectMapper mapper = new ObjectMapper();
        MicroblogInfoExt post = mapper.readValue("{\"id\":\"m1\",\"mid\":1,\"content\":\"first\","
                + "\"user\":{\"uid\":5,\"nickname\":\"ann\"},\"object_count\":{\"comment\":2}}", MicroblogInfoExt.class);
        // root_status 3 is the case expected to fill the repost's root line with the shielded
        // message instead of a root text.
        MicroblogInfoExt repost = mapper.readValue("{\"id\":\"m2\",\"mid\":2,\"content\":\"look\",\"root_status\":3}",
                MicroblogInfoExt.class);
        MicroblogListAdapter adapter = new MicroblogListAdapter(activity, new ViewConfig());
        adapter.setMicroblogData(new ArrayList<>(Arrays.asList(post, repost)));

        View first = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("ann", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("first", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        // A post without a root keeps the root text view GONE.
        assertEquals(View.GONE, first.findViewById(R.id.tvRootContent).getVisibility());
        assertEquals("2", ((TextView) first.findViewById(R.id.reply_count)).getText().toString());

        View second = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals("This post was shielded", ((TextView) second.findViewById(R.id.tvRootContent)).getText().toString());

        Intent intent = new Intent("com.nd.android.weibo.refresh_microblog")
                .putExtra("broadcast_action_type", BroadcastHelper.BroadcastActionType.COMMENT)
                .putExtra("tweet_id", "m1");
        // The intent is passed in directly, not broadcast, so no looper idling is needed; the
        // comment count for m1 goes from 2 to 3.
        adapter.refreshMicroblogInfo(intent);
        // Passing first as the convert view rebinds that same row, so the old view reference now
        // shows the new count.
        adapter.getView(0, first, new FrameLayout(activity));
        assertEquals("3", ((TextView) first.findViewById(R.id.reply_count)).getText().toString());
    }
}
