/*
 * Runs the comment task twice against an in-process HTTP server: once to read a page of an
 * activity's comments and once to post a comment. The server records every request as method, URI
 * and body. The comment factory's base URL is pointed at the server for each test and restored
 * afterwards. Each run waits on the main looper until the task's callback hands over its result,
 * so the test can check both the parsed result and the exact request that was sent.
 */
package com.nd.sdf.activityui.business.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.sdf.activityui.base.ActAsyncTaskCallback;
import com.nd.sdf.activityui.base.ActCallStyle;
import com.nd.sdf.activityui.business.model.ActCommentListWrapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity comment task reads an activity's comments from the comment service (a server on this
 * machine) and posts new ones.
 */
@RunWith(RobolectricTestRunner.class)
public class ActCommentProcessTaskTest {

    private HttpServer server;
    private String oldBaseUrl;
    /**
     * Synchronized because the server's handler thread appends to it while the test thread reads
     * it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so the polling loop in run sees the result the callback stores.
     */
    private volatile Object delivered;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads until read returns -1 at the end of the body; a GET has no body, so
                // nothing is written.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                // With an empty body the record ends in a space, which is why the expected GET
                // record ends with one.
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
                String response;
                if ("GET".equals(exchange.getRequestMethod())) {
                    response = "{\"items\":[{\"id\":\"c2\",\"content\":\"See you there\"},{\"id\":\"c1\",\"content\":\"Count me in\"}]}";
                } else {
                    response = "{\"id\":\"c3\",\"content\":\"On my way\"}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The factory instance is shared, so its base URL is saved here and put back in tearDown.
        oldBaseUrl = CmtIrtServiceFactory.INSTANCE.getBaseUrl();
        CmtIrtServiceFactory.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
    }

    @After
    public void tearDown() {
        CmtIrtServiceFactory.INSTANCE.setBaseUrl(oldBaseUrl);
        server.stop(0);
    }

    /**
     * Clears the last result, starts the task, then polls up to 500 times, 10 ms apart, idling the
     * main looper so the posted callback can run. After about five seconds it gives up silently
     * and leaves delivered null, so the caller's cast and checks fail.
     */
    private void run(int code, Object... params) throws InterruptedException {
        delivered = null;
        new ActCommentProcessTask(RuntimeEnvironment.getApplication(), null, code, ActCallStyle.CALL_STYLE_NONE,
                new ActAsyncTaskCallback() {
                    @Override
                    public void processOnPostExecute(int what, ActCallStyle style, Object in) {
                        delivered = in;
                    }
                }).doExecute(params);
        for (int i = 0; i < 500 && delivered == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test(timeout = 30000)
    public void readsTheActivitysCommentsAndPostsANewOne() throws Exception {
        // The three parameters become object_id, max_id and size in the query, as the expected
        // request shows.
        run(ActCommentProcessTask.TASK_CODE_GET_COMMENT, "act-9", "120", "10");
        ActCommentListWrapper page = (ActCommentListWrapper) delivered;
        assertTrue(page.hasData());
        assertEquals(2, page.getCommentList().size());
        assertEquals("See you there", page.getCommentList().get(0).getContent());
        assertEquals("GET /v0.1/comments?biz_type=ACTIVITY&object_id=act-9&max_id=120&size=10 ", requests.get(0));

        run(ActCommentProcessTask.TASK_CODE_SEND_COMMENT, "42", "act-9", "On my way");
        assertEquals("c3", ((CmtIrtComment) delivered).getId());
        String post = requests.get(1);
        assertTrue(post, post.startsWith("POST /v0.1/comments "));
        // The JSON body starts at the first brace in the record, after the method and path.
        JSONObject sent = new JSONObject(post.substring(post.indexOf('{')));
        assertEquals("act-9", sent.getString("object_id"));
        assertEquals("On my way", sent.getString("content"));
        assertEquals("ACTIVITY", sent.getString("biz_type"));
        // The user id, passed as the string "42", must arrive in the body as a number.
        assertEquals(42L, sent.getLong("object_uid"));
    }
}
