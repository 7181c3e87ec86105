/*
 * Starts a loopback page server, points PageManager and ContentBaseUrl at it, and signs a user in
 * before each test. The tear-down signs out, clears the server URL and stops the server, so no
 * user or address reaches a later test. The first test checks that MeComponent maps the home page
 * URI to MeHomePageActivity as a tab. The second builds the activity and idles the main looper
 * until the title, the category list and two header items from the server appear.
 */
package com.nd.android.meui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.meui.R;
import com.nd.android.meui.adapter.CategoryAdapter;
import com.nd.android.meui.component.MeComponent;
import com.nd.android.pagesdk.PageManager;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The me home page shows the title, categories and header items a page server on this machine gives.
 */
@RunWith(RobolectricTestRunner.class)
public class MeHomePageActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String response = "{}";
                // "/v0.1/pages/me" gets the title and one "Tools" category of two items; any
                // "/v0.1/headers/" path gets two header items; every other path gets an empty
                // object.
                if (path.equals("/v0.1/pages/me")) {
                    response = "{\"title\":\"My page\",\"categories\":[{\"name\":\"Tools\",\"items\":["
                            + "{\"name\":\"Settings\",\"uri\":\"cmp://com.nd.social.appsetting/appsetting\",\"type\":\"cmp\"},"
                            + "{\"name\":\"Favorites\",\"uri\":\"cmp://fav/list\",\"type\":\"cmp\"}]}]}";
                } else if (path.startsWith("/v0.1/headers/")) {
                    response = "{\"items\":[{\"name\":\"Flowers\",\"value\":\"12\"},{\"name\":\"Posts\",\"value\":\"3\"}]}";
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
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        PageManager.getInstance().setServerUrl(host);
        GlobalHttpConfig.bindArgument("ContentBaseUrl", host + "/cs/");
        // The callbacks ignore the result, and nothing here waits for the login to finish.
        UCManager.getInstance().login("me-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logoutForce();
        PageManager.getInstance().setServerUrl(null);
        server.stop(0);
    }

    @Test
    public void meComponentAnswersTheHomePageAsATab() {
        // The page URI's component and page name select MeHomePageActivity, and the "page_type"
        // parameter marks the page as a tab.
        PageWrapper wrapper = new MeComponent().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.social.me/me_HomePage"));
        assertEquals(MeHomePageActivity.class.getName(), wrapper.getClassName());
        assertEquals("page_type_tab", wrapper.getParams().get("page_type"));
    }

    @Test
    public void showsTheServersCategoriesAndHeader() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the server
        // requests.
        ActivityController<MeHomePageActivity> controller =
                Robolectric.buildActivity(MeHomePageActivity.class, new Intent()).setup();
        MeHomePageActivity activity = controller.get();
        // PullToRefreshListView wraps the real ListView. Because the list has header views, its
        // adapter is a HeaderViewListAdapter and must be unwrapped to reach CategoryAdapter.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lvContent)).getRefreshableView();
        CategoryAdapter adapter = (CategoryAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        LinearLayout headerItems = (LinearLayout) activity.findViewById(R.id.llGroup);
        // Waits at most 150 rounds of 20 ms, about 3 seconds, until the adapter has items, the
        // header row has two children and the title reads "My page".
        for (int i = 0; i < 150 && (adapter.getItems() == null || headerItems.getChildCount() < 2
                || !"My page".contentEquals(activity.getSupportActionBar().getTitle())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("My page", activity.getSupportActionBar().getTitle().toString());
        // Three entries: the "Tools" group row followed by its two items, so "Favorites" sits at
        // index 2.
        assertEquals(3, adapter.getItems().size());
        assertEquals("Tools", adapter.getItems().get(0).getItemName());
        assertEquals("Favorites", adapter.getItems().get(2).getItemName());
        assertEquals(2, headerItems.getChildCount());
        // Pausing, stopping and destroying the activity ends its lifecycle before the server stops
        // in tearDown.
        controller.pause().stop().destroy();
    }
}
