/*
 * Exercises the video favourite screens under Robolectric. A local HTTP server serves as both the
 * collections service and the content base URL. video() builds one VIDEO favourite that tests pass
 * to a detail activity as the "favorite" extra. Each test then acts through the play button or the
 * menu dialog and checks the started intent, the player fragment or the server's last request.
 * setUp binds both base URLs to the server's port, and tearDown unbinds the content one.
 */
package com.nd.module_collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.module_collections.sdk.CollectionsConfig;
import com.nd.module_collections.sdk.bean.Capture;
import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.widget.ListItem.ListItemVideo;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * A video favourite's row opens its detail screen, whose play button opens the player over it; the
 * older video screen's menu deletes the favourite on a collections server on this machine; the menu
 * opens the video's address.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsVideoDetailTest {

    private HttpServer server;
    /**
     * Volatile because the handler thread writes it and the test thread reads it. Only the method
     * and path are kept, without the query.
     */
    private volatile String lastRequest;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                // Status 200 with length -1 sends a response with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("COLLECTIONS_ENVKEY", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        CollectionsConfig.INSTANCE.setConfigBean(new ConfigBean(properties));
        // The content base ends in a slash, so the video address expected below is this base plus
        // "download?dentryId=" plus the video field.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Unbinds the content base so later tests do not build addresses pointing at a stopped
        // server.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", null);
    }

    private static Favorite video() {
        Favorite favorite = new Favorite();
        favorite.fav_id = "12";
        favorite.title = "Dana";
        favorite.content_type = "VIDEO";
        favorite.create_time = "2020-01-05 10:00:00";
        favorite.update_time = "2020-01-05 10:00:00";
        favorite.content = new Content();
        favorite.content.video = "1b6e3c1a-1d2f-4a5b-8c7d-9e0f1a2b3c4d";
        // Read as milliseconds, 125000 is 125 seconds, which the detail screen must show as
        // "2:05".
        favorite.content.dura = 125000;
        favorite.content.capture = new Capture();
        favorite.content.capture.image = "2b6e3c1a-1d2f-4a5b-8c7d-9e0f1a2b3c4d";
        favorite.content.capture.width = 320;
        favorite.content.capture.height = 180;
        return favorite;
    }

    @Test
    public void rowOpensTheDetailWhosePlayButtonOpensThePlayer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = new Fragment();
        // commitNow attaches the fragment immediately, so it is already added to the host when the
        // row is given it to start the detail screen from.
        host.getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();
        ListItemVideo row = new ListItemVideo(host);
        row.setData(video(), false);
        row.setClickListener(list, 2);
        // The detail screen is expected to have been started from the host once
        // setClickListener(list, 2) has run.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CollectionsVideoDetailActivity2.class.getName(), open.getComponent().getClassName());

        CollectionsVideoDetailActivity2 detail = Robolectric.buildActivity(CollectionsVideoDetailActivity2.class, open).setup().get();
        assertEquals("Dana", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2:05", ((TextView) detail.findViewById(R.id.tv_video_time)).getText().toString());
        detail.findViewById(R.id.ivPlay).performClick();
        // Idling runs the fragment transaction posted by the play click, so the player fragment is
        // in the manager when it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PhotoViewPagerFragment player = null;
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoViewPagerFragment) {
                player = (PhotoViewPagerFragment) fragment;
            }
        }
        assertTrue(((ViewGroup) player.getView()).getChildAt(0) instanceof VideoView);
        // Tapping the player's view is expected to remove the player from the detail screen once
        // the main looper runs.
        player.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!player.isAdded());
    }

    @Test
    public void playShowsTheFavouritesOwnVideo() {
        Intent intent = new Intent().putExtra("favorite", video());
        CollectionsVideoDetailActivity2 detail = Robolectric.buildActivity(CollectionsVideoDetailActivity2.class, intent).setup().get();
        detail.findViewById(R.id.ivPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment player = detail.getSupportFragmentManager().getFragments().get(0);
        // The expected address is the content base bound in setUp, plus "download?dentryId=", plus
        // the favourite's video field.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/download?dentryId=" + video().content.video,
                player.getArguments().getString("photoviewpager_url"));
    }

    @Test
    public void menuOpensTheVideo() {
        Intent intent = new Intent().putExtra("favorite", video());
        CollectionsVideoDetailActivity2 detail = Robolectric.buildActivity(CollectionsVideoDetailActivity2.class, intent).setup().get();
        // menu_more opens a dialog, and its entries are then looked up through ShadowDialog.
        shadowOf(detail).clickMenuItem(R.id.menu_more);
        View open = ShadowDialog.getLatestDialog().findViewById(R.id.tv_collections_open);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/download?dentryId=" + video().content.video,
                page.getStringExtra(WebViewActivity.KEY_URL));
    }

    @Test
    public void olderVideoScreenDeletesThroughItsMenu() throws Exception {
        Intent intent = new Intent().putExtra("favorite", video()).putExtra("position", 4);
        CollectionsVideoDetailActivity detail = Robolectric.buildActivity(CollectionsVideoDetailActivity.class, intent).setup().get();
        shadowOf(detail).clickMenuItem(R.id.menu_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_collections_delete).performClick();
        // Polls up to 100 times, 30 ms apart, for the screen to finish after the DELETE is
        // answered.
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("DELETE /v0.1/favorites/12", lastRequest);
        // The position passed in (4) must come back in the result intent unchanged.
        assertEquals(4, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
    }
}
