/*
 * Opens the text-favourite detail screen under Robolectric, with the favourites base URL pointed
 * at a local HTTP server. The tests check that the text and title are shown. They also check that
 * deleting sends a DELETE for the favourite's id and finishes with RESULT_OK, carrying the list
 * position back. A last test checks that the "more" menu's copy entry puts the text on the
 * clipboard. The server handler records only the last request's method and path, and answers 204
 * with no body.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.module_collections.R;
import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsTextDetailActivity;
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
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * A text favourite's detail screen shows the text and its owner, and deleting it asks the
 * favourites server (a local one here) and hands the list position back; its "more" menu copies the
 * text.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTextDetailActivityTest {

    private HttpServer server;
    /**
     * Written on the server thread and read on the test thread after polling, hence volatile.
     */
    private volatile String lastRequest;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the path is kept; any query string is left out of the comparison.
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                // A length of -1 sends headers with no response body.
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            }
        });
        server.start();
        Map<String, Object> properties = new HashMap<String, Object>();
        // The "/v0.1" suffix is why the expected delete path is /v0.1/favorites/42.
        properties.put("COLLECTIONS_ENVKEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void textIsShownAndDeletingReturnsThePosition() throws Exception {
        Favorite favorite = new Favorite();
        favorite.fav_id = "42";
        favorite.title = "Alice";
        favorite.content_type = "TEXT";
        favorite.content = new Content();
        favorite.content.text = "Notes at http://127.0.0.1/notes";
        // The position 3 given here is the value expected back in the result intent.
        Intent intent = new Intent().putExtra("favorite", favorite).putExtra("position", 3);
        ActivityController<CollectionsTextDetailActivity> controller =
                Robolectric.buildActivity(CollectionsTextDetailActivity.class, intent).setup();
        CollectionsTextDetailActivity activity = controller.get();

        assertEquals("Notes at http://127.0.0.1/notes",
                ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // The delete completes in the background. The loop polls up to 100 times 50 ms (about 5
        // s), idling the main looper each time so posted callbacks can run and finish the
        // activity.
        activity.presenter.delete(favorite);
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("DELETE /v0.1/favorites/42", lastRequest);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // -1 is the fallback, so a missing extra fails the check instead of matching.
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void menuCopiesTheText() {
        Favorite favorite = new Favorite();
        favorite.fav_id = "43";
        favorite.content_type = "TEXT";
        favorite.content = new Content();
        favorite.content.text = "Meet at nine";
        CollectionsTextDetailActivity activity = Robolectric.buildActivity(CollectionsTextDetailActivity.class,
                new Intent().putExtra("favorite", favorite)).setup().get();

        // The menu opens a dialog, which is fetched as Robolectric's latest dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_more);
        View copy = ShadowDialog.getLatestDialog().findViewById(R.id.tv_collections_copy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        // The copy click must leave exactly the favourite's text on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at nine", clipboard.getText().toString());
    }
}
