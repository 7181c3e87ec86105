/*
 * Parses a post from JSON, runs it through ConvertTweetListUtils.convertTopicList and checks the
 * spannable text set on the post and on its root. The weibo component is initialised first and
 * again at the end, after the url override. A local broadcast receiver on the refresh action
 * records the tweet ids that a topic click sends out.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.ClickableSpan;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.ConvertTweetListUtils;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Posts of a list get their shown text: topics clickable (a click on a partition post's topic is told
 * to the lists), and a repost whose root was deleted shows why.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTweetListUtilsTest {

    @Test
    public void topicsBecomeClickableAndDeletedRootsAreTold() throws Exception {
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
        // no weibo service: marking the partition post read fails quietly
        MicroblogManager.INSTANCE.setMicroblogUrl("");
        Context context = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getStringExtra("tweet_id"));
            }
        }, new IntentFilter("com.nd.android.weibo.refresh_microblog"));

        ObjectMapper mapper = new ObjectMapper();
        // use_partition true is the case whose topic click is reported to the lists, and
        // root_status 2 is the case expected to show the author-deleted text on the root.
        MicroblogInfoExt post = mapper.readValue("{\"id\":\"m9\",\"mid\":9,\"content\":\"off to #spring# now\","
                + "\"use_partition\":true,\"root_status\":2}", MicroblogInfoExt.class);
        // The converter writes its results onto the post objects in place, which is why the test
        // reads them back from post afterwards.
        ConvertTweetListUtils.convertTopicList(new ArrayList<>(Arrays.asList(post)), true, 0);

        SpannableString shown = post.getContentSS();
        assertEquals("off to #spring# now", shown.toString());
        // Exactly one clickable span is expected, and it covers #spring# including both hash
        // marks.
        ClickableSpan[] spans = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals("#spring#", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
        // onClick is called with a null view; LocalBroadcastManager delivers through the main
        // looper, so idling it is what runs the receiver.
        spans[0].onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("m9"), received);

        assertEquals("This post was deleted by its author", post.getMicroblogRootExt().getContentSS().toString());
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }
}
