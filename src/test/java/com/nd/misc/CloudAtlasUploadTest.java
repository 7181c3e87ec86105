/*
 * Checks LegacyNetworkImpl's upload directly, without the SDK's queue. One session and one event,
 * built from JSON, go to a local server, which gunzips the body and records the path and text. The
 * app key comes from AppInfoResolver, so setup resolves it before any send. An empty CollectedData
 * must not cause any request.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.network.LegacyNetworkImpl;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.cloudatlas.utils.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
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
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * Cloud atlas uploads the collected sessions and events to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAtlasUploadTest {

    private HttpServer server;
    private String lastPath;
    private String lastBody;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastPath = exchange.getRequestURI().getPath();
                // the body comes gzipped, as its Content-Encoding says
                InputStream in = new GZIPInputStream(exchange.getRequestBody());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is stored before the response is sent, so it is already set when
                // sendCollectedData returns; no polling is needed.
                lastBody = out.toString("UTF-8");
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        Constant.HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Without this there is no app key to put in the "/v0.1/key42/..." path.
        AppInfoResolver.resolveAppKey(RuntimeEnvironment.getApplication(), "key42");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void collectedDataIsUploaded() throws Exception {
        // Times are given as start 1000 and end 5000; user u7 and app version 1.0 go along with
        // the session.
        Session session = new Session().createFromJSONObject(new JSONObject(
                "{\"id\":\"s1\",\"start\":1000,\"end\":5000,\"user_id\":\"u7\",\"app_ver\":\"1.0\"}"));
        // value_map is itself a JSON string inside the JSON. Its ca_label "top" is expected to
        // come out as the event's event_label.
        Event event = new Event().createFromJSONObject(new JSONObject(
                "{\"id\":\"open_news\",\"time\":2000,\"user_id\":\"u7\",\"value_map\":\"{\\\"ca_label\\\":\\\"top\\\"}\"}"));
        // The two remaining kinds of collected data are null here.
        CollectedData data = new CollectedData(Arrays.asList(session), Arrays.asList(event), null, null);

        assertTrue(new LegacyNetworkImpl().sendCollectedData(data));
        assertEquals("/v0.1/key42/action/collect", lastPath);
        JSONArray records = new JSONObject(lastBody).getJSONArray("data");
        // One session and one event produce three records. The login record is expected first and
        // the event's record last.
        assertEquals(3, records.length());
        assertEquals("login", records.getJSONObject(0).getString("bussiness_type"));
        assertEquals("top", records.getJSONObject(2).getJSONObject("properties").getString("event_label"));
    }

    @Test
    public void nothingCollectedIsNotSent() {
        // Cleared first, so a request from the other test cannot make this check pass.
        lastPath = null;
        // With every list null, the send returns false and the server sees no request.
        assertFalse(new LegacyNetworkImpl().sendCollectedData(new CollectedData(null, null, null, null)));
        assertEquals(null, lastPath);
    }
}
