/*
 * Runs the favourites list presenter against an in-process HTTP server on a random port, wired in
 * through CollectionsConfig. startServer must finish before the presenter is built, so the config
 * already points at the server when the fetch starts. The answer arrives asynchronously, so the
 * test pumps the Robolectric main looper until the view's addFavoriteList callback stores the
 * list. lastQuery is written by the server's handler thread and read by the test once the view has
 * reported.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsListPresenter;
import com.nd.module_collections.ui.presenter.impl.CollectionsListPresenterImpl;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The favorites list presenter fetches the list from a collections server on this machine that the
 * test starts, and hands it to its view on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsListPresenterTest {

    private HttpServer server;
    /**
     * Raw query string of the latest request, kept so the test can check the page size the
     * presenter asks for.
     */
    private String lastQuery;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back through getAddress to
        // build the base URL; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastQuery = exchange.getRequestURI().getRawQuery();
                // Fixed two-item page that ignores the query; the second item is the LINK titled
                // Site, which the test expects at index 1.
                byte[] bytes = ("{\"count\":2,\"items\":[{\"fav_id\":\"1\",\"title\":\"Notes\",\"content_type\":\"TEXT\"},"
                        + "{\"fav_id\":\"2\",\"title\":\"Site\",\"content_type\":\"LINK\"}]}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // Sending the exact body length gives a fixed-length response, and closing the
                // body stream ends the exchange.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        Map<String, Object> properties = new HashMap<String, Object>();
        // COLLECTIONS_ENVKEY carries the server's base URL including a /v0.1 prefix.
        properties.put("COLLECTIONS_ENVKEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void favoritesReachTheView() throws Exception {
        // A one-element array lets the anonymous view hand the list back, since a local captured
        // by an inner class must be effectively final.
        final List<Favorite>[] shown = new List[1];
        CollectionsListPresenter.View view = new CollectionsListPresenter.View() {
            public void loading(boolean pullToRefresh) {
            }

            // Any error the presenter reports fails the test at once, with the cause attached.
            public void errorToast(Throwable e) {
                throw new AssertionError(e);
            }

            public void toast(int resId) {
            }

            public void pending(int resId) {
            }

            public void cleanPending() {
            }

            public void addFavoriteList(List<Favorite> dataList) {
                shown[0] = dataList;
            }

            public void deleteFavorite(Favorite favorite) {
            }
        };

        new CollectionsListPresenterImpl(view).getFavoriteList("LINK");
        // Polls up to 100 times at 50 ms, about five seconds; each round idles the main looper so
        // callbacks posted there run, which is how addFavoriteList is reached.
        for (int i = 0; i < 100 && shown[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(shown[0]);
        assertEquals(2, shown[0].size());
        assertEquals("Site", shown[0].get(1).getTitle());
        // The presenter is expected to ask for pages of 20 through $limit in the query.
        assertEquals(true, lastQuery.contains("$limit=20"));
    }
}
