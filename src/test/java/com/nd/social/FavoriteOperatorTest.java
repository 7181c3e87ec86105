/*
 * Tests FavoriteOperator.addFavoriteUsingJson end to end against one local HTTP server that plays
 * both the content service and the collections service. startServer points CollectionsConfig at
 * /v0.1 and the ContentBaseUrl binding at /cs/ on the same port. The handler records every request
 * line and body in arrival order. It answers a quick-upload call with a dentry and anything else
 * with a stored favourite. The tests read those records to check the order and payloads of the
 * calls, and that an incomplete message sends nothing at all.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.FavoriteOperator;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adding a favorite: the picture is registered on the content service by md5, then the favorite
 * goes to the collections service; both run on a server on this machine that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteOperatorTest {

    /**
     * Dentry id returned by the fake quick upload; the posted favourite must carry this same value
     * as its content image.
     */
    private static final String DENTRY_ID = "1b4e28ba-2fa1-11d2-883f-0016d3cca427";

    private HttpServer server;
    /**
     * requests and bodies grow in step, one entry per request, so index 0 of each describes the
     * first call.
     */
    private final List<String> requests = new ArrayList<String>();
    private final List<String> bodies = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The body is read before answering so it can be recorded even when the client
                // stops caring after the response.
                String body = read(exchange.getRequestBody());
                requests.add(exchange.getRequestMethod() + " " + path);
                bodies.add(body);
                String response;
                // Only paths ending in /dentries/actions/quick get the dentry answer, with md5
                // abc123 and size 300; every other path gets the favourite with id 77.
                if (path.endsWith("/dentries/actions/quick")) {
                    response = "{\"dentry_id\":\"" + DENTRY_ID + "\",\"name\":\"cat.png\","
                            + "\"inode\":{\"md5\":\"abc123\",\"size\":300}}";
                } else {
                    response = "{\"fav_id\":\"77\",\"content_type\":\"IMAGE\",\"title\":\"A cat\"}";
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
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("COLLECTIONS_ENVKEY", base + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
        // ContentBaseUrl ends in /cs/ so content calls land under /cs on the same server and can
        // be told apart from /v0.1 collections calls.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", base + "/cs/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Copies the stream in 4 KB chunks until read returns -1, then decodes the bytes as UTF-8; an
     * empty body gives an empty string.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void imageFavoriteIsUploadedByMd5AndPosted() throws Exception {
        // An IMAGE message whose image is given only by md5; its sizes are strings, yet width is
        // expected to be posted as the number 40.
        JSONObject message = new JSONObject("{\"content_type\":\"IMAGE\",\"source\":\"im\",\"source_id\":\"m1\","
                + "\"title\":\"A cat\",\"content\":{\"title\":\"cat\",\"mime\":\"png\",\"width\":\"40\","
                + "\"height\":\"30\",\"size\":\"300\",\"image\":{\"md5\":\"abc123\"}}}");
        MapScriptable params = new MapScriptable();
        params.put("message", message);

        Favorite favorite = FavoriteOperator.addFavoriteUsingJson(params);

        assertEquals("77", favorite.getFavId());
        // The quick upload must come first, because its dentry id is what the favourite post
        // carries as its image.
        assertEquals("POST /cs/dentries/actions/quick", requests.get(0));
        JSONObject quick = new JSONObject(bodies.get(0));
        assertEquals("abc123", quick.getString("md5"));
        // The uploaded name cat.png is expected to join the content title cat with the mime png.
        assertEquals("cat.png", quick.getString("name"));
        assertEquals("POST /v0.1/favorites", requests.get(1));
        JSONObject posted = new JSONObject(bodies.get(1));
        assertEquals("IMAGE", posted.getString("content_type"));
        assertEquals("m1", posted.getString("source_id"));
        assertEquals(DENTRY_ID, posted.getJSONObject("content").getString("image"));
        assertEquals(40, posted.getJSONObject("content").getInt("width"));
        assertTrue(posted.getJSONObject("content").getString("md5").equals("abc123"));
    }

    @Test
    public void incompleteFavoriteIsNotPosted() throws Exception {
        MapScriptable params = new MapScriptable();
        // A TEXT message with nothing but a title is expected to be rejected before any network
        // call, so the result is null and no request is recorded.
        params.put("message", new JSONObject("{\"content_type\":\"TEXT\",\"content\":{\"title\":\"t\"}}"));

        assertEquals(null, FavoriteOperator.addFavoriteUsingJson(params));
        assertTrue(requests.isEmpty());
    }
}
