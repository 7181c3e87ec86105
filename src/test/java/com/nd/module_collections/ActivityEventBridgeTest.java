/*
 * Runs the favourite delete and batch source lookup through their OnSubscribe and Subscriber
 * classes against an HTTP server that runs inside the test. The server records the method and path
 * of the last request and answers every path with the same one-item JSON. The bridge's callback
 * writes each outcome into a list as text. The assertions come straight after subscribe, so each
 * request and its report complete before subscribe returns.
 */
package com.nd.module_collections;

import static org.junit.Assert.assertEquals;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.model.ResultPostSources;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * A screen's favourite requests (delete, batch source lookup) run against a local server and
 * their outcomes reach the screen through ActivityEventBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityEventBridgeTest {

    private HttpServer server;
    /**
     * Only the latest request is kept; each test makes exactly one.
     */
    private String lastRequest;
    /**
     * Outcomes in arrival order, compared as a whole list so extra or missing reports also fail.
     */
    private final List<String> told = new ArrayList<>();

    private final ActivityEventBridge bridge = new ActivityEventBridge(new ActivityEventBridge.Callback() {
        @Override
        public void onBatchGetCollectionSuccess(ResultPostSources sources) {
            // Reports only the first item's fav_id; the server's single item makes this "sources
            // 7".
            told.add("sources " + sources.getList().get(0).getFav_id());
        }

        @Override
        public void onBatchGetCollectionFail(String message) {
            told.add("sources failed");
        }

        @Override
        public void onDeleteFavoriteSuccess(String favId) {
            told.add("deleted " + favId);
        }

        @Override
        public void onDeleteFavoriteFail(String message) {
            told.add("delete failed");
        }
    });

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                // The same body serves both calls, as a delete result and as the source lookup
                // result.
                byte[] bytes = "{\"count\":1,\"items\":[{\"fav_id\":7}]}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        Map<String, Object> properties = new HashMap<String, Object>();
        // COLLECTIONS_ENVKEY carries the service base URL; the /v0.1 prefix shows up in the
        // request paths that are asserted.
        properties.put("COLLECTIONS_ENVKEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deleteIsSentAndReported() {
        MapScriptable params = new MapScriptable();
        // The leading zero is dropped in the request path and in the report ("19085").
        params.put("fav_id", "019085");
        Observable.create(new DeleteFavoriteOnSubscribe(bridge, params)).subscribe(new DeleteFavoriteSubscriber(bridge, params));
        assertEquals("DELETE /v0.1/favorites/19085", lastRequest);
        assertEquals(Arrays.asList("deleted 19085"), told);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sourcesAreLookedUpAndReported() {
        MapScriptable params = new MapScriptable();
        // Wrapped in a modifiable ArrayList rather than the fixed-size list from Arrays.asList.
        params.put("source_ids", new ArrayList<>(Arrays.asList("s1", "s2")));
        Observable.create(new BatchGetSourcesOnSubscribe(bridge, params)).subscribe(new BatchGetSourcesSubscriber(bridge));
        assertEquals("POST /v0.1/sources", lastRequest);
        assertEquals(Arrays.asList("sources 7"), told);
    }
}
