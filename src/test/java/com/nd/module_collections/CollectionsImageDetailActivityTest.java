/*
 * Checks an image favourite's list row, its detail activity and the "more" menu under Robolectric.
 * A loopback HttpServer records the last request's method and path and answers 204 with no body.
 * Setup points CollectionsConfig at the server through the COLLECTIONS_ENVKEY property of a
 * ConfigBean. The first test follows the row to the detail, deletes the favourite and checks the
 * result handed back. The second builds the detail directly and checks the open action.
 */
package com.nd.module_collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsImageDetailActivity;
import com.nd.module_collections.ui.widget.ListItem.ListItemImage;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * An image favourite's row opens its detail screen, which shows its owner; deleting it from the
 * "more" menu asks the favourites server (a local one here) and hands the list position back; the
 * menu also opens the image in the app that views it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsImageDetailActivityTest {

    private HttpServer server;
    /**
     * Volatile because the server thread writes it and the test thread reads it after polling.
     */
    private volatile String lastRequest;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                // 204 with a length of -1 sends no body; close then ends the exchange.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            }
        });
        server.start();
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("COLLECTIONS_ENVKEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void rowOpensTheDetailWhichDeletesTheFavourite() throws Exception {
        Favorite favorite = new Favorite();
        favorite.fav_id = "77";
        favorite.title = "Bob";
        favorite.content_type = "IMAGE";
        favorite.create_time = "2020-01-05 10:00:00";
        favorite.update_time = "2020-01-05 10:00:00";
        favorite.content = new Content();
        favorite.content.image = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
        // The image/gif mime type is what makes the row show its GIF icon.
        favorite.content.mime = "image/gif";

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // A headless fragment is added under the tag "list" so the row has a fragment to start the
        // detail from.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        ListItemImage row = new ListItemImage(host);
        row.setData(favorite, false);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.imgGifIcon).getVisibility());
        // Position 5 is expected back in the detail's result intent after the delete.
        row.setClickListener(fragment, 5);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CollectionsImageDetailActivity.class.getName(), open.getComponent().getClassName());

        CollectionsImageDetailActivity detail = Robolectric.buildActivity(CollectionsImageDetailActivity.class, open).setup().get();
        // The favourite's title is shown as its owner's name on the detail screen.
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        shadowOf(detail).clickMenuItem(R.id.menu_more);
        // The "more" menu is shown as a dialog, taken here as the latest dialog.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_collections_delete).performClick();
        // Polls for up to 100 rounds of 50 ms, idling the main looper so the delete's response is
        // handled, until the detail finishes.
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The DELETE path is built from fav_id 77 under the configured /v0.1 base.
        assertEquals("DELETE /v0.1/favorites/77", lastRequest);
        assertTrue(detail.isFinishing());
        // The detail finishes with RESULT_OK and returns the row's position under "position".
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(5, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void menuOpensTheImage() {
        Favorite favorite = new Favorite();
        favorite.fav_id = "78";
        favorite.content_type = "IMAGE";
        favorite.content = new Content();
        favorite.content.image = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png";
        // The favourite goes in as the "favorite" extra, so no list row is involved here.
        CollectionsImageDetailActivity detail = Robolectric.buildActivity(CollectionsImageDetailActivity.class,
                new Intent().putExtra("favorite", favorite)).setup().get();

        shadowOf(detail).clickMenuItem(R.id.menu_more);
        android.view.View open = ShadowDialog.getLatestDialog().findViewById(R.id.tv_collections_open);
        // The open entry must be visible for an image favourite.
        assertEquals(android.view.View.VISIBLE, open.getVisibility());
        open.performClick();
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Opening starts ACTION_VIEW with the favourite's image URL as its data.
        assertEquals(favorite.content.image, view.getDataString());
    }
}
