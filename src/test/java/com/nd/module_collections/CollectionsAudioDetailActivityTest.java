/*
 * Drives a voice favourite from its list row to its detail screen, against an HTTP server that the
 * setup starts on a free loopback port and binds as the content base URL. The server answers every
 * path with a short fixed body and keeps the last request URI, which the test compares with the
 * download path for the dentry id. Setup must run before the row and screen are built, because
 * they resolve the download address through the bound base URL. Teardown stops the server and
 * unbinds the URL so later tests do not reach a closed port.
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
import android.widget.TextView;

import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.activity.CollectionsAudioDetailActivity2;
import com.nd.module_collections.ui.widget.ListItem.ListItemAudio;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A voice favourite's row shows its length and opens its detail screen; a tap on the voice there
 * downloads it from the content service (a local one here) and plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAudioDetailActivityTest {

    /**
     * Dentry id stored as the favourite's audio; it must appear unchanged in the expected download
     * query.
     */
    private static final String DENTRY = "6f1c3e2a-7a4b-4d7e-9d39-1e1f5f0a9b11";
    private HttpServer server;
    /**
     * The handler thread writes this and the test thread reads it, so volatile makes the last
     * write visible to the assertion.
     */
    private volatile String lastRequest;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL;
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastRequest = exchange.getRequestURI().toString();
                byte[] bytes = "voice-bytes".getBytes("UTF-8");
                // The declared length equals the bytes written, so the client receives a complete
                // body.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        GlobalHttpConfig.bindArgument("ContentBaseUrl", null);
    }

    @Test
    public void voiceIsDownloadedAndPlayed() throws Exception {
        Favorite favorite = new Favorite();
        favorite.fav_id = "9";
        favorite.title = "Carol";
        favorite.content_type = "AUDIO";
        favorite.create_time = "2020-01-05 10:00:00";
        favorite.update_time = "2020-01-05 10:00:00";
        favorite.content = new Content();
        favorite.content.audio = DENTRY;
        favorite.content.title = "memo";
        // Duration in milliseconds: 65000 ms is 65 seconds, which the row shows as 1:05 and the
        // detail screen as 65 followed by a double quote.
        favorite.content.dura = 65000;

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it is already added to the host when it is
        // handed to setClickListener.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "list").commitNow();
        ListItemAudio row = new ListItemAudio(host);
        row.setData(favorite, false);
        assertEquals("1:05", row.tvVoiceTime.getText().toString());
        // Setting the listener with position 1 is enough to start the detail screen, as the next
        // assertion requires; that intent is reused to build the screen.
        row.setClickListener(fragment, 1);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CollectionsAudioDetailActivity2.class.getName(), open.getComponent().getClassName());

        CollectionsAudioDetailActivity2 detail = Robolectric.buildActivity(CollectionsAudioDetailActivity2.class, open).setup().get();
        assertEquals("Carol", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("65\"", ((TextView) detail.findViewById(R.id.tvDuration)).getText().toString());

        File local = new LocalFileUtil(detail).getPath(favorite);
        // Removes any copy left by an earlier run, so the tap must go through the download instead
        // of playing a local file.
        local.delete();
        // Robolectric's media player shadow only accepts data sources with registered info; this
        // gives the downloaded path a 65000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        View voice = detail.findViewById(R.id.ivContent);
        ((View) voice.getParent()).performClick();
        View animation = detail.findViewById(R.id.cbv_animation);
        // Polls up to 100 times, 30 ms apart (about 3 s), idling the main looper so callbacks
        // posted by the background download run, until the playing animation shows; the assertions
        // below fail if it never does.
        for (int i = 0; i < 100 && animation.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("/download?dentryId=" + DENTRY, lastRequest);
        assertTrue(local.exists());
        assertEquals(View.VISIBLE, animation.getVisibility());
    }
}
