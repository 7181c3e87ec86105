/*
 * Drives the collections list and search screens under Robolectric against an HTTP server that the
 * test starts on a free local port. Before each test, that server's address becomes the
 * collections base URL. The server logs every request as method, URI and body in one shared
 * buffer. It answers DELETE with an empty object and everything else with the same two-item
 * favourites list. Each test acts on a screen, uses waitFor to pump the main looper until the
 * expected state appears, then checks the log for the call the screen made.
 */
package com.nd.module_collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsListActivity;
import com.nd.module_collections.ui.activity.CollectionsSearchActivity;
import com.nd.module_collections.ui.fragment.CollectionsListFragment;
import com.nd.module_collections.ui.fragment.CollectionsSearchFragment;
import com.nd.module_collections.ui.utils.FavoriteCache;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The favourites list screen (CollectionsListFragment in CollectionsListActivity) and the search
 * screen (CollectionsSearchFragment in CollectionsSearchActivity), on a collections server on this
 * machine that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsListScreensTest {

    private HttpServer server;
    /**
     * The handler thread writes this buffer and the test thread reads it. Each entry is "METHOD
     * URI body" followed by a newline, so tests find a request by substring.
     */
    private final StringBuffer requests = new StringBuffer();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port. The real port is read back from getAddress() to
        // build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI()).append(' ')
                        .append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).append('\n');
                String response = "DELETE".equals(exchange.getRequestMethod()) ? "{}"
                        : "{\"count\":2,\"items\":["
                        + "{\"fav_id\":\"1\",\"source_id\":\"msg-7\",\"title\":\"Notes\",\"content_type\":\"TEXT\",\"update_time\":\"2020-01-05 10:00:00\",\"content\":{\"text\":\"milk\"}},"
                        + "{\"fav_id\":\"2\",\"title\":\"Todo\",\"content_type\":\"TEXT\",\"update_time\":\"2020-01-05 10:00:00\",\"content\":{\"text\":\"bread\"}}]}";
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        Map<String, Object> properties = new HashMap<String, Object>();
        // Points the collections service at this server under /v0.1, which is why every asserted
        // path starts with /v0.1.
        properties.put("COLLECTIONS_ENVKEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 100 rounds. Each round sleeps 30 ms of real time so background network threads
     * can finish, then advances the main looper 200 ms so posted callbacks run. After about three
     * seconds it returns without failing, and the following assertions report what was reached.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    @Test
    public void listDeletesAFavouriteThroughTheLongPressMenu() throws Exception {
        CollectionsListActivity activity = Robolectric.buildActivity(CollectionsListActivity.class).setup().get();
        final CollectionsListFragment fragment = (CollectionsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.collections_list_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.adapter.getCount() == 2;
            }
        });
        assertEquals("Notes", fragment.adapter.getFavorite(0).getTitle());

        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_collectionslist);
        // Without a measure and layout pass the ListView creates no child views, so getChildAt
        // would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(1);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The long-press menu is the latest dialog. Its delete entry opens a confirmation dialog,
        // which then becomes the latest dialog and is confirmed on the next line.
        menu.getWindow().findViewById(R.id.tv_longlclick_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_deleteconfirm_delete).performClick();

        // Any later GET would still return both items, so a count of 1 shows that the row was
        // removed from the adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.adapter.getCount() == 1;
            }
        });
        assertTrue(requests.toString(), requests.indexOf("DELETE /v0.1/favorites/1") >= 0);
        assertEquals("Todo", fragment.adapter.getFavorite(0).getTitle());
    }

    @Test
    public void searchLooksUpTheKeywordWithoutSpaces() throws Exception {
        CollectionsSearchActivity activity = Robolectric.buildActivity(CollectionsSearchActivity.class).setup().get();
        final CollectionsSearchFragment fragment = (CollectionsSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.collections_search_content);
        ((SearchView) activity.findViewById(R.id.collections_search_view)).setQuery("No tes", true);
        // Waits for three things at once: the keyword request logged, the result list fragment
        // shown, and the progress bar pb not visible. This way the assertions run after loading
        // has finished.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests.indexOf("keyword=Notes") >= 0 && fragment.listFragment.isVisible()
                        && fragment.getView().findViewById(R.id.pb).getVisibility() != View.VISIBLE;
            }
        });
        assertTrue(requests.toString(), requests.indexOf("GET /v0.1/favorites?&keyword=Notes&") >= 0);
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        assertEquals(2, fragment.listFragment.adapter.getCount());
    }

    @Test
    public void searchChecksAFavouriteReturnedByItsDetailScreenBySourceId() throws Exception {
        ActivityController<CollectionsSearchActivity> controller = Robolectric.buildActivity(CollectionsSearchActivity.class).setup();
        final CollectionsSearchFragment fragment = (CollectionsSearchFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.collections_search_content);
        ((SearchView) controller.get().findViewById(R.id.collections_search_view)).setQuery("Notes", true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.listFragment.adapter.getCount() == 2;
            }
        });
        // The detail screen hands the favourite back in its result, which crosses a Parcel.
        Parcel parcel = Parcel.obtain();
        // Favourite 0 is "Notes". Its source_id msg-7 is what the POST awaited below must contain.
        new Intent().putExtra("favorite", fragment.listFragment.adapter.getFavorite(0)).putExtra("position", 0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        // Without the module's class loader, the Favorite extra could not be read back from the
        // unparcelled Intent.
        result.setExtrasClassLoader(Favorite.class.getClassLoader());
        fragment.onActivityResult(1000, Activity.RESULT_OK, result);
        // Pausing and resuming is expected to make the search screen post the source-id check
        // awaited below.
        controller.pause().resume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests.indexOf("POST /v0.1/sources") >= 0;
            }
        });
        // FavoriteCache is a singleton shared across tests. Clearing its search favourite keeps
        // this result out of later tests.
        FavoriteCache.getInstance().clearSearchFavorite();
        assertTrue(requests.toString(), requests.indexOf("POST /v0.1/sources {\"source_ids\":[\"msg-7\"]}") >= 0);
    }
}
