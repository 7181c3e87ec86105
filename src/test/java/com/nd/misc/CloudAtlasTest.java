/*
 * Runs the collection SDK through a full cycle. It initialises the SDK with an app key, signs in a
 * user, records an event and an error, and flushes. It then waits for the upload to reach a local
 * server. The server gunzips each request body and records its path and text. The upload happens
 * off the test thread, so the test polls for the body and then checks the records by their
 * business type and event tags.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nd.cloudatlas.CloudAtlas;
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
import java.util.HashSet;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * The collection SDK records a session, events and an error and uploads them, on flush, to a
 * server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAtlasTest {

    private HttpServer server;
    /**
     * volatile because the server thread writes these fields while the test thread polls them.
     */
    private volatile String lastPath;
    private volatile String lastBody;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // the body comes gzipped, as its Content-Encoding says
                InputStream in = new GZIPInputStream(exchange.getRequestBody());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // A length of -1 sends the 200 status with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                // lastBody is written after lastPath, so once the polling test sees a body, the
                // path is already there.
                lastPath = exchange.getRequestURI().getPath();
                lastBody = out.toString("UTF-8");
            }
        });
        server.start();
        // The trailing slash matters: the SDK adds "v0.1/<appkey>/action/collect" directly after
        // it.
        Constant.HOST = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void recordsAreUploadedOnFlush() throws Exception {
        // The key "key42" becomes part of the upload path.
        CloudAtlas.initWithAppkey(RuntimeEnvironment.getApplication(), "key42", false);
        CloudAtlas.onProfileSignIn("u7");
        CloudAtlas.onEvent("open_news", "top");
        CloudAtlas.reportError("boom");
        CloudAtlas.flush();
        // The upload is asynchronous, so the test waits up to 250 × 20 ms, about 5 seconds, before
        // the null check fails it.
        for (int i = 0; i < 250 && lastBody == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(lastBody);
        assertEquals("/v0.1/key42/action/collect", lastPath);
        JSONArray records = new JSONObject(lastBody).getJSONArray("data");
        Set<String> types = new HashSet<>();
        String label = null;
        String sdkVersion = null;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            // "bussiness_type" is spelled as the payload spells it; correcting it here would break
            // the lookup.
            types.add(record.getString("bussiness_type"));
            JSONObject properties = record.getJSONObject("properties");
            // The event record is found by its tag and should carry the signed-in user id.
            if ("open_news".equals(properties.optString("event_tag"))) {
                label = properties.getString("event_label");
                assertEquals("u7", properties.getString("user_id"));
            }
            // A separate record reports the SDK version in ext_properties; it must equal
            // Constant.SDK_VER.
            if ("ca_sdk_version".equals(properties.optString("event_tag"))) {
                sdkVersion = record.getJSONObject("ext_properties").getString("ca_sdk_version");
            }
        }
        assertTrue(types.toString(), types.contains("login"));
        assertTrue(types.toString(), types.contains("exception_log"));
        assertEquals("top", label);
        assertEquals(Constant.SDK_VER, sdkVersion);
    }
}
