/*
 * Starts the compulsory module through CompulsoryInitHelper.initBuild, then checks that a page's
 * data layer reaches a local HTTP server and saves what it gets back. setUp starts the server and
 * records each request it receives. It also points the module's host at that server and sets the
 * sync keys. The test then opens the database, attaches a Page to an activity, fetches the
 * recommend banner through the page's ApiService and reads the saved rows back with SQLite.
 * tearDown destroys FlowManager and logs out, so the next test sets up the database and keys
 * again.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.elearning.compulsory.data.model.CompulsoryBase;
import com.nd.hy.android.elearning.compulsory.data.model.RecommendsBannerItem;
import com.nd.hy.android.elearning.compulsory.data.service.impl.ApiManager;
import com.nd.hy.android.elearning.compulsory.view.base.BaseFragment;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.frame.ElearningConfigs;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The compulsory module's start: the init helper opens the ForceLearning database and sets up the
 * components, so a compulsory page gets a data layer that fetches and stores through ApiManager.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryInitHelperTest {

    /** A compulsory page, as the module's screens are. */
    public static class Page extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.ele_f_list_item_no_more;
        }

        @Override
        protected void afterCreate(android.os.Bundle savedInstanceState) {
        }
    }

    /**
     * Synchronized because the server's handler adds entries on its own thread while the test
     * thread reads the list in its assertion.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // Every request gets the same one-item banner body, whatever its path, and the method and
        // full URI (query included) are recorded first.
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    byte[] body = "{\"count\":1,\"items\":[{\"logo_url\":\"http://127.0.0.1/a.png\"}]}".getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Caches the local server's base address as the host, so the data layer's requests go to
        // the handler above instead of a real service.
        AppFactoryConfWrapper.getInstance(RuntimeEnvironment.getApplication()).cacheHost(base);
        // The project id 1234 in the path the test expects comes from the first part of these
        // keys.
        ElearningConfigs.setSyncKeys("1234:5678", null);
    }

    @After
    public void tearDown() {
        // Destroyed after each test so initBuild in the next run opens the database fresh; unlike
        // the other tests, this one calls no FlowManager.init of its own.
        FlowManager.destroy();
        ElearningConfigs.logout();
    }

    @Test
    public void aCompulsoryPageFetchesAndStoresThroughTheDataLayerTheHelperSetUp() {
        // This call alone registers the database that the next assertion names.
        CompulsoryInitHelper.initBuild(RuntimeEnvironment.getApplication());
        assertEquals("ForceLearning", FlowManager.getDatabase(CompulsoryBase.class).getDatabaseName());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the page before returning, so its data layer can be read at once
        // without running the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        assertTrue(page.getDataLayer().getApiService() instanceof ApiManager);

        // toBlocking().single() waits for the one value emitted; it equals the response's count of
        // 1, and more or fewer emissions would throw.
        int banners = page.getDataLayer().getApiService().getRecommendsBanner().toBlocking().single();
        assertEquals(1, banners);
        // The recorded requests are included in the failure message so a wrong path shows what was
        // actually sent.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/projects/1234/recommends"));
        // The row read back proves the fetch also saved the item, with logo_url landing in
        // getLogoUrl.
        List<RecommendsBannerItem> stored = SQLite.select().from(RecommendsBannerItem.class).queryList();
        assertEquals(1, stored.size());
        assertEquals("http://127.0.0.1/a.png", stored.get(0).getLogoUrl());
    }
}
