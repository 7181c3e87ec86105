/*
 * Tests a post's footer view built from its layout outside any list. The weibo component's
 * interaction_url is pointed at a local HTTP server, which records each request's method and path
 * and answers 200. The property is changed in the component's config map through reflection, and
 * the component's onInit is re-run. After the tests, the old value is put back and onInit is
 * re-run again. A like tap is checked for its count, its bridge callback, one POST to the server
 * and a refresh broadcast. A collect tap is checked for its immediate local state.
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
import android.view.LayoutInflater;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.widget.weibo.MicroblogFooterView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A post's footer shows its counts; a tap on like praises the post on the interaction service (the weibo
 * component's interaction_url, a local server here) and tells the other lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroblogFooterViewTest {

    private HttpServer server;
    /**
     * The handler adds to this list while holding its lock, since it runs on the server's thread.
     */
    private final List<String> requests = new ArrayList<>();
    /**
     * The value interaction_url held before setup, possibly null, put back in stopServer.
     */
    private Object oldUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (requests) {
                    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                }
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        // Map.put returns the previous value, which is saved for restoring later.
        oldUrl = properties().put("interaction_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> properties() throws Exception {
        ConfigBean bean = (ConfigBean) AppFactory.instance().getComponent("com.nd.social.weibo").getComponentConfigBean();
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(bean);
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        properties().put("interaction_url", oldUrl);
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @Test
    public void likeIsShownAndSentToTheService() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> praises = new ArrayList<>();
        // Each refresh broadcast is logged as "tweet_id is_like like_num". Defaults of false and
        // -1 show up if an extra is missing.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                praises.add(intent.getStringExtra("tweet_id") + " " + intent.getBooleanExtra("is_like", false)
                        + " " + intent.getIntExtra("like_num", -1));
            }
        }, new IntentFilter("com.nd.android.weibo.refresh_microblog"));

        View view = LayoutInflater.from(activity).inflate(R.layout.weibo_view_microblog_footer, null);
        final List<String> counts = new ArrayList<>();
        // The bridge logs each praise count change as "old->new".
        MicroblogFooterView footer = new MicroblogFooterView(activity, view, new MicroblogFooterView.Bridge() {
            @Override
            public boolean isNeedLocalForwardBroadcast() {
                return false;
            }

            @Override
            public void notifyChangePraiseCount(int oldCount, int newCount) {
                counts.add(oldCount + "->" + newCount);
            }

            @Override
            public boolean onFooterViewClick() {
                return false;
            }
        }, false);
        // A post with 3 praises and 0 comments.
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m3\",\"mid\":3,"
                + "\"object_count\":{\"praise\":3,\"comment\":0}}", MicroblogInfoExt.class);
        footer.setMicroblog(post);
        assertEquals("3", footer.mTvLike.getText().toString());
        // With 0 comments, the reply label is expected to show "Comment" instead of a number.
        assertEquals("Comment", footer.mTvReply.getText().toString());

        footer.mLikeLayout.performClick();
        // A second tap while the praise is being sent is ignored.
        footer.mLikeLayout.performClick();
        // Right after the two taps, before any reply, the count is 4 and the bridge has been told
        // once. So the second tap changed nothing.
        assertEquals("4", footer.mTvLike.getText().toString());
        assertEquals("[3->4]", counts.toString());
        // Waits up to about 5 s for the refresh broadcast, idling the main looper so it is
        // delivered.
        for (int i = 0; i < 100 && praises.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one praise request is expected for the two taps.
        assertEquals("[POST /v0.1/praises/MICROBLOG/m3]", requests.toString());
        assertEquals("[m3 true 4]", praises.toString());
    }

    @Test
    public void secondCollectTapWhileSavingIsIgnored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.weibo_view_microblog_footer, null);
        MicroblogFooterView footer = new MicroblogFooterView(activity, view, new MicroblogFooterView.Bridge() {
            @Override
            public boolean isNeedLocalForwardBroadcast() {
                return false;
            }

            @Override
            public void notifyChangePraiseCount(int oldCount, int newCount) {
            }

            @Override
            public boolean onFooterViewClick() {
                return false;
            }
        }, false);
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m4\",\"mid\":4}", MicroblogInfoExt.class);
        footer.setMicroblog(post);

        // The content base URL is a process-wide argument, so the old value is kept and rebound in
        // the finally block.
        Object oldCs = GlobalHttpConfig.getArgument("ContentBaseUrl");
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:9/");
        try {
            footer.mCollectLayout.performClick();
            footer.mCollectLayout.performClick();
            // Right after two taps the post is a favourite with count 1, not 2.
            assertTrue(post.getFavoriteInfo().isFavorite());
            assertEquals("1", footer.mTvCollect.getText().toString());
        } finally {
            // Waits up to about 5 s for a toast to appear before the saved base URL is rebound.
            for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            GlobalHttpConfig.bindArgument("ContentBaseUrl", oldCs);
        }
    }
}
