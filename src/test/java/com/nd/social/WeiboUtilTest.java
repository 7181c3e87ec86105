/*
 * Checks WeiboUtil.report and the text that UiBusinessHelper gives for the root of a repost.
 * startServer points the component's microblog_url at a local HTTP server by writing into its
 * config map, then calls onInit so that the new address takes effect. stopServer restores the old
 * value and calls onInit again. The handler records each request and answers with the status held
 * in a shared field, so a test can make the report fail. The toast is read by polling the main
 * looper, because the report's result arrives on it after the request.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Reporting a post goes to the weibo service at the component's microblog_url (a local server here) and
 * tells the user how it went; a repost shows its root's author and words, or why the root is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboUtilTest {

    private HttpServer server;
    /**
     * Volatile: written on the server thread and read by the test thread.
     */
    private volatile String lastRequest;
    /**
     * The HTTP status for every answer; failedReportIsTold sets 500 before reporting.
     */
    private volatile int status = 200;
    /**
     * The microblog_url value from before the test, put back in stopServer.
     */
    private Object oldUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // Drains the body until read returns 0 or -1 before recording the request.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Stored as method, path and body separated by spaces, which is the format the
                // report assertions match with startsWith and contains.
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + body.toString("UTF-8");
                byte[] bytes = "{\"id\":\"r1\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // Uses the current status, so the same fixed body comes back with 200 or 500.
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // Map.put returns the previous value, which is kept in oldUrl for restoring.
        oldUrl = properties().put("microblog_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
        // onInit runs after the put, so the component works with the new URL.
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
        properties().put("microblog_url", oldUrl);
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    /**
     * Polls up to 100 times, 50 ms apart, idling the main looper until a toast exists; it may
     * return null if none appears.
     */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void reportGoesToTheServiceAndIsConfirmed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboUtil.report(activity, "m7");
        assertEquals("Reported", awaitToast());
        // The report must be a POST to /v0.1/microblogs/{id}/reports, here with id m7.
        assertTrue(lastRequest, lastRequest.startsWith("POST /v0.1/microblogs/m7/reports "));
        assertTrue(lastRequest, lastRequest.contains("\"content\":\"Inappropriate content\""));
    }

    @Test
    public void failedReportIsTold() throws Exception {
        // Set before the report, so the server answers it with 500.
        status = 500;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboUtil.report(activity, "m7");
        assertEquals("The report failed", awaitToast());
    }

    @Test
    public void repostShowsItsRootOrWhyItIsGone() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObjectMapper mapper = new ObjectMapper();
        // root_status 1, with a root set, yields the root author mention followed by the root's
        // content.
        MicroblogInfoExt repost = mapper.readValue("{\"id\":\"m2\",\"mid\":2,\"root_status\":1}", MicroblogInfoExt.class);
        repost.setMicroblogRootExt(mapper.readValue(
                "{\"id\":\"m1\",\"mid\":1,\"content\":\"hello\",\"user\":{\"uid\":5,\"nickname\":\"ann\"}}",
                MicroblogInfoExt.class));
        // The root author is rendered as an m tag carrying the uid, with @nickname inside, then a
        // colon and the content.
        assertEquals("<m uid=\"5\">@ann</m>:hello", UiBusinessHelper.getRootMicroblogContent(activity, repost, false));

        // root_status 2 with no root gives the deleted-by-author text.
        MicroblogInfoExt gone = mapper.readValue("{\"id\":\"m3\",\"mid\":3,\"root_status\":2}", MicroblogInfoExt.class);
        assertEquals("This post was deleted by its author", UiBusinessHelper.getRootMicroblogContent(activity, gone, false));
    }
}
