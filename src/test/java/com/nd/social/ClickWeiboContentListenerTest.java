/*
 * Starts a local HttpServer that records each request's method and path and always answers an
 * empty JSON object. It points the weibo component's microblog_url at that server by writing into
 * the ConfigBean's private property map, then re-runs the component's onInit so the new address is
 * taken up. The tests click a tag, a url and a topic row, and replay a like broadcast. Each
 * teardown stops the server, puts the old address back and runs onInit again, so later tests see
 * the component as it was configured before.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.android.weiboui.adapter.TopicPartitionListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.widget.weibo.ClickWeiboContentListener;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Clicks inside post text (ClickWeiboContentListener) and the topic partition rows: a hashtag click on a
 * partition post tells the lists and marks the post read on the weibo service (a local server here);
 * like broadcasts count once.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickWeiboContentListenerTest {

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread, so the handler adds under
     * its lock.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * The value that put() replaced, restored in stopServer; it is null if the key was absent.
     */
    private Object oldUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (requests) {
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                }
                // Every path gets the same 200 reply, so the tests check only which requests were
                // made.
                byte[] bytes = "{}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // Map.put returns the previous value, which is kept for the teardown; onInit runs after
        // the change so the component reads the new url.
        oldUrl = properties().put("microblog_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> properties() throws Exception {
        ConfigBean bean = (ConfigBean) AppFactory.instance().getComponent("com.nd.social.weibo").getComponentConfigBean();
        // mProperties is private, so reflection reaches the live map the component reads; changes
        // land in the shared ConfigBean itself.
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(bean);
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        properties().put("microblog_url", oldUrl);
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @Test
    public void tagClickOnPartitionPostIsBroadcastAndMarkedRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Each broadcast is recorded as its action type and tweet id in one string, so a
                // single comparison checks both.
                received.add(intent.getIntExtra("broadcast_action_type", -1) + " " + intent.getStringExtra("tweet_id"));
            }
        }, new IntentFilter("com.nd.android.weibo.refresh_microblog"));

        ClickWeiboContentListener listener = new ClickWeiboContentListener();
        MicroblogInfoExt post = new MicroblogInfoExt();
        post.setId("m42");
        // Only partition posts trigger the broadcast and the read request; the second half of the
        // test clears this flag.
        post.setUsePartition(true);
        listener.setMicroblogInfo(post);
        listener.clickTag(context, "spring");

        // Waits at most 100 × 50 ms for the first request to reach the server, idling the main
        // looper each round so the broadcast and any posted work run.
        for (int i = 0; i < 100 && requests.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(BroadcastHelper.BroadcastActionType.TOPIC_PARTITION_CLICK + " m42"), received);
        // The read request carries the post id in its path, under the /v0.1/ base set in
        // startServer.
        assertEquals(Arrays.asList("POST /v0.1/topics/top_microblogs/m42/actions/read"), requests);

        // a post not from a partition is neither broadcast nor marked
        post.setUsePartition(false);
        listener.clickTag(context, "spring");
        // Nothing is expected here, so a fixed 200 ms pause and one idle give a stray request or
        // broadcast time to arrive before the counts are checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(1, requests.size());
    }

    @Test
    public void urlClickOpensTheBrowser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // clickUrl is expected to start an ACTION_VIEW intent whose data is the clicked url.
        new ClickWeiboContentListener().clickUrl(activity, "http://example.org/a");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://example.org/a", started.getDataString());
    }

    @Test
    public void topicRowShowsTheTopicAsHashtag() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopicPartitionListAdapter adapter = new TopicPartitionListAdapter(activity);
        // Jackson builds the topic from JSON that sets only its name.
        MicroblogTopic topic = new ObjectMapper().readValue("{\"name\":\"trip\"}", MicroblogTopic.class);
        adapter.setDatas(new ArrayList<>(Arrays.asList(topic)));
        // getView is called with no view to reuse; the test expects the returned row to be a
        // TextView.
        TextView row = (TextView) adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("#trip#", row.getText().toString());
    }

    @Test
    public void aRepeatedLikeCountsOnce() throws Exception {
        // The post starts with 3 praises.
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m2\",\"object_count\":{\"praise\":3}}", MicroblogInfoExt.class);
        Intent like = new Intent().putExtra("broadcast_action_type", BroadcastHelper.BroadcastActionType.LIKE).putExtra("is_like", true);
        BroadcastHelper.recRefreshMicroblogBroadcast(post, like);
        // The same like intent is delivered twice; the test expects 3 to become 4, not 5, with the
        // praised flag set.
        BroadcastHelper.recRefreshMicroblogBroadcast(post, like);
        assertEquals(4, post.getObjectCount().getPraise());
        assertTrue(post.getObjectCount().isPraised());
    }
}
