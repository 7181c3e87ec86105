/*
 * Opens the activity list and the detail screen with Robolectric against an in-process HTTP
 * server. The server answers three requests: the list with any query, the detail of activity a1,
 * and applying to a1; anything else gets a 404. Each test polls the main looper until the screen
 * shows data or sends a request, then checks the recorded requests. The activity service's base
 * URL is saved in setUp and restored in tearDown, and each controller is destroyed at the end of
 * its test.
 */
package com.nd.sdf.activityui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activityui.ActiveComponent;
import com.nd.sdf.activityui.R;
import com.nd.sdf.activityui.base.widget.ActCustomPullToRefreshListView;
import com.nd.sdf.activityui.ui.view.ActActivityListView;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity list and the detail of an activity, over an activity service on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ActActivityScreensTest {

    /**
     * One day in milliseconds is 24 × 3600 × 1000 = 86,400,000, and the long first factor keeps
     * the product in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private HttpServer server;
    private String oldBaseUrl;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws IOException {
        // Taken once per test so the detail's apply window runs from one day before to one day
        // after it, keeping the current time inside the window when the screen loads.
        final long now = System.currentTimeMillis();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The record keeps the query string, so the list request can be matched by prefix
                // and its scope parameters checked.
                String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                requests.add(request);
                String response;
                int code = 200;
                if (request.startsWith("GET /act/activities?")) {
                    response = "{\"count\":2,\"items\":[{\"activity_id\":\"101\",\"name\":\"Book club\"},"
                            + "{\"activity_id\":\"102\",\"name\":\"Hiking\"}]}";
                } else if (request.equals("GET /act/activities/a1")) {
                    // With applying allowed and the window open around now, the detail screen is
                    // expected to show its Apply button.
                    response = "{\"activity_id\":\"a1\",\"name\":\"Book club\",\"geo_name\":\"City library\","
                            + "\"status\":0,\"apply_status\":0,\"allow_apply\":1,\"apply_begin_date\":" + (now - DAY)
                            + ",\"apply_end_date\":" + (now + DAY) + "}";
                } else if (request.equals("POST /act/activities/a1/applies")) {
                    response = "{\"status\":1}";
                } else {
                    // Any other request gets a 404 with a JSON error body.
                    code = 404;
                    response = "{\"code\":\"NOT_FOUND\",\"message\":\"no such resource\"}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        oldBaseUrl = ActSdkCfg.getInstance().getBaseUrl();
        ActSdkCfg.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/act/");
        // Area code 86 goes into the component's shared data map before any screen starts.
        ActiveComponent.componentDataMap.put(ActiveComponent.PROPERTY_ACT_AREA_CODE, "86");
    }

    @After
    public void tearDown() {
        ActSdkCfg.getInstance().setBaseUrl(oldBaseUrl);
        server.stop(0);
    }

    /**
     * Polls up to 300 rounds of 20 ms, idling the main looper each round; on timeout it returns
     * quietly and the next assertion fails.
     */
    private static void idleUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.met(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private interface Condition {
        boolean met();
    }

    @Test(timeout = 60000)
    public void listShowsTheServicesActivities() throws Exception {
        ActivityController<ActActivity> controller = Robolectric.buildActivity(ActActivity.class,
                new Intent().putExtra("scopeId", "g9").putExtra("scopeType", "1")).setup();
        ActActivity activity = controller.get();
        ListView list = ((ActCustomPullToRefreshListView) activity.findViewById(R.id.actListView)).getRefreshableView();
        // A final copy is needed for the anonymous Condition to read it.
        final ListView listView = list;
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return rows(listView) == 2;
            }
        });

        assertEquals(String.valueOf(requests), 2, rows(list));
        String listRequest = null;
        // Keeps the last list request seen, since the screen may send more than one.
        for (String request : requests) {
            if (request.startsWith("GET /act/activities?")) {
                listRequest = request;
            }
        }
        // The scope extras from the intent must reach the list request as scope_id and scope_type.
        assertTrue(String.valueOf(requests), listRequest != null && listRequest.contains("scope_id=g9")
                && listRequest.contains("scope_type=1"));
        // Runs the rest of the lifecycle so the screen is destroyed before the server stops.
        controller.pause().stop().destroy();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test(timeout = 60000)
    public void detailShowsTheActivityAndApplies() throws Exception {
        ActivityController<ActActivityDetail> controller = Robolectric.buildActivity(ActActivityDetail.class,
                new Intent().putExtra("ACTIVITY_ID", "a1")).setup();
        ActActivityDetail activity = controller.get();
        final TextView geoName = (TextView) activity.findViewById(R.id.act_tv_geo_name);
        final Button apply = (Button) activity.findViewById(R.id.btn_act_activity_detail_apply);
        // The Apply button becoming visible marks the detail as loaded.
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return apply.getVisibility() == View.VISIBLE;
            }
        });

        assertEquals("City library", geoName.getText().toString());
        assertEquals("Apply", apply.getText().toString());

        // The click must send the apply POST, and the wait ends as soon as that request is
        // recorded.
        apply.performClick();
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return requests.contains("POST /act/activities/a1/applies");
            }
        });
        assertTrue(String.valueOf(requests), requests.contains("POST /act/activities/a1/applies"));
        controller.pause().stop().destroy();
    }

    @Test(timeout = 60000)
    public void moreSearchResultsKeepTheSearch() throws Exception {
        ActivityController<ActActivity> controller = Robolectric.buildActivity(ActActivity.class,
                new Intent().putExtra("scopeId", "g9").putExtra("scopeType", "1")).setup();
        ActActivity activity = controller.get();
        final ListView list = ((ActCustomPullToRefreshListView) activity.findViewById(R.id.actListView)).getRefreshableView();
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return rows(list) == 2;
            }
        });
        // The search item lives in the toolbar's menu and is expanded before its SearchView is
        // used.
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.act_search);
        MenuItemCompat.expandActionView(search);
        // Takes the request count before the search, so the waits below count only requests sent
        // after it.
        final int asked = requests.size();
        ((SearchView) MenuItemCompat.getActionView(search)).setQuery("Hiking", true);
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return requests.size() > asked;
            }
        });
        // One more idle lets the search result settle on the main thread before the load-more call
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        ((ActActivityListView) activity.findViewById(R.id.act_view_activity_list)).onPullUpToLoadMore(null);
        // A second new request is the load-more page.
        idleUntil(new Condition() {
            @Override
            public boolean met() {
                return requests.size() > asked + 1;
            }
        });

        // The load-more request, the last one recorded, must still carry the search word.
        assertTrue(String.valueOf(requests), requests.get(requests.size() - 1).contains("Hiking"));
        controller.pause().stop().destroy();
    }
}
