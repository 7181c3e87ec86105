package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.widget.weibo.ClickWeiboContentListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A tapped hashtag in a topic partition's post tells the lists (a local broadcast) and marks the
 * post read on a weibo server on this machine that the test starts; like broadcasts count once.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickWeiboContentListenerTest {

    private HttpServer server;
    private final StringBuffer requests = new StringBuffer();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI().getPath()).append('\n');
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        MicroblogManager.INSTANCE.setMicroblogUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        MicroblogManager.INSTANCE.setMicroblogUrl(null);
    }

    @Test
    public void hashtagOfAPartitionPostIsBroadcastAndMarkedRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.nd.android.weibo.refresh_microblog"));
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m1\",\"use_partition\":true}", MicroblogInfoExt.class);
        ClickWeiboContentListener listener = new ClickWeiboContentListener();
        listener.setMicroblogInfo(post);

        listener.clickTag(context, "sports");
        for (int i = 0; i < 100 && requests.length() == 0; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(BroadcastHelper.BroadcastActionType.TOPIC_PARTITION_CLICK, received.get(0).getIntExtra("broadcast_action_type", -1));
        assertEquals("m1", received.get(0).getStringExtra("tweet_id"));
        assertTrue(requests.toString(), requests.indexOf("POST /v0.1/topics/top_microblogs/m1/read") >= 0);
    }

    @Test
    public void aRepeatedLikeCountsOnce() throws Exception {
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m2\",\"object_count\":{\"praise\":3}}", MicroblogInfoExt.class);
        Intent like = new Intent().putExtra("broadcast_action_type", BroadcastHelper.BroadcastActionType.LIKE).putExtra("is_like", true);
        BroadcastHelper.recRefreshMicroblogBroadcast(post, like);
        BroadcastHelper.recRefreshMicroblogBroadcast(post, like);
        assertEquals(4, post.getObjectCount().getPraise());
        assertTrue(post.getObjectCount().isPraised());
    }
}
