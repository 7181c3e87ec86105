/*
 * Starts an HTTP server on the loopback address and points CollectionsConfig's COLLECTIONS_ENVKEY
 * at it. The test then saves a text message to the collection and inspects the JSON body the
 * server received. The server records every request body and answers with a fixed favorite JSON,
 * so the save can complete. The test polls the recorded bodies while idling the main looper, so it
 * does not depend on whether the post finishes before saveToCollection returns.
 */
package com.nd.module_im.im.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;

/** A chat message is saved to the collection: the collections service on this machine gets it. */
@RunWith(RobolectricTestRunner.class)
public class ChatCollectionMessageManagerTest {

    private HttpServer server;
    /**
     * Bodies are appended on the server's handler thread and read on the test thread, hence the
     * thread-safe list.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        // A backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v0.1/favorites", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                // Reads the whole request body in 4 KB chunks until end of stream. It is decoded
                // as UTF-8 when stored.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                bodies.add(body.toString("UTF-8"));
                byte[] bytes = "{\"fav_id\":\"5\",\"content_type\":\"TEXT\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // Declaring the exact length gives the client a complete fixed-length JSON reply.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        Map<String, Object> properties = new HashMap<String, Object>();
        // The base URL ends in /v0.1, so requests for favorites under it reach the context
        // registered above.
        properties.put("COLLECTIONS_ENVKEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once without waiting for open exchanges, which frees
        // the port for the next test.
        server.stop(0);
    }

    @Test
    public void aTextMessageIsPostedAsATextFavoriteOfItsConversation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextMessageImpl message = new TextMessageImpl();
        message.setSender("20961");
        message.setConversationId("c7");
        message.setMsgId(42);
        message.setRawMessage("remember this");

        ChatCollectionMessageManager.INSTANCE.saveToCollection(activity, message);
        // Waits at most 100 rounds of 50 ms, about five seconds, idling the main looper so queued
        // callbacks can run.
        for (int i = 0; i < 100 && bodies.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(1, bodies.size());
        JSONObject posted = new JSONObject(bodies.get(0));
        assertEquals("TEXT", posted.getString("content_type"));
        // source_id joins the shown prefix with the conversation id and the message id, so c7 and
        // 42 give com.nd.social.im_c7_42.
        assertEquals("com.nd.social.im_c7_42", posted.getString("source_id"));
        assertEquals("20961", posted.getString("title"));
    }
}
