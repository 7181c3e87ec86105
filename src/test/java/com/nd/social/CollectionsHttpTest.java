/*
 * Starts a local HttpServer that records the last request's method, raw path and query, its
 * Accept-Language header and its body. It answers a one-item list of favourite ids for /sources
 * and a two-item favourite list for any other path. CollectionsConfig gets a fresh ConfigBean
 * whose COLLECTIONS_ENVKEY is the server's /v0.1 base. The tests call CollectionsHttpCom and check
 * the exact request and the parsed result.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.CollectionsHttpCom;
import com.nd.module_collections.sdk.model.ResultGetFavoriteList;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;

import java.util.HashMap;
import java.util.Map;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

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
import java.util.Arrays;

/**
 * The collections REST client against a server on this machine that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsHttpTest {

    private HttpServer server;
    private String lastRequest;
    /**
     * The body is read for every request, so a GET records an empty string.
     */
    private String lastBody;
    private String lastLanguage;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Raw path and raw query keep the encoding, such as + for a space, visible to the
                // assertion; a missing query shows as "null".
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                        + "?" + exchange.getRequestURI().getRawQuery();
                lastLanguage = exchange.getRequestHeaders().getFirst("Accept-Language");
                lastBody = read(exchange.getRequestBody());
                String response = exchange.getRequestURI().getPath().endsWith("/sources")
                        ? "{\"count\":1,\"items\":[{\"fav_id\":42}]}"
                        : "{\"count\":2,\"items\":[{\"title\":\"first\",\"content_type\":\"TEXT\"},"
                        + "{\"title\":\"second\",\"content_type\":\"LINK\"}]}";
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1";
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("COLLECTIONS_ENVKEY", base);
        // Setting a new ConfigBean points the client at this server.
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes it as UTF-8; an empty body gives
     * an empty string.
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
    public void favoriteListIsFetchedAndParsed() throws Exception {
        ResultGetFavoriteList result = CollectionsHttpCom.getInstance().getFavoriteList("TEXT", "a b", 20, 10);
        // The query begins with ?&, the space in "a b" is sent as +, and offset 20 and limit 10
        // appear as $offset and $limit.
        assertEquals("GET /v0.1/favorites?&type=TEXT&keyword=a+b&$offset=20&$limit=10", lastRequest);
        // Only the presence of Accept-Language is checked, not its value.
        assertNotNull(lastLanguage);
        assertEquals(2, result.getTotal());
        assertEquals("second", result.getList().get(1).title);
    }

    @Test
    public void sourceStatesArePostedAsAList() throws Exception {
        ResultPostSources result = CollectionsHttpCom.getInstance().postSources(Arrays.asList("s1", "s2"));
        // The POST has no query, so the recorded request ends in ?null.
        assertEquals("POST /v0.1/sources?null", lastRequest);
        // The ids are posted as a JSON object holding a source_ids array.
        assertEquals("{\"source_ids\":[\"s1\",\"s2\"]}", lastBody);
        // fav_id 42 from the reply is read back as a number.
        assertEquals(42, result.getList().get(0).getFav_id());
    }
}
