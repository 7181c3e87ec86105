/*
 * Serves the signed-in user's album list and album creation from a loopback HTTP server, recording
 * every POST body so the test can see what reached it. Setup points the shared base URL at the
 * server and forces a login, whose user id becomes the album owner; teardown undoes both. One test
 * checks how the loaded items split between the template pager and the album grid, then drives the
 * add-album dialog through an empty title and a real one. The other waits for the normal-album
 * guide overlay and dismisses it through its tip.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumMainFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The signed-in user's album page (CloudalbumMainFragment in CloudalbumMainActivity): the albums
 * and templates from a server on this machine that the test starts, and a new album made through
 * the add-album cell.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumMainFragmentTest {

    private HttpServer server;
    /**
     * Collects the bodies of every POST, so an empty value proves no album was posted.
     */
    private final StringBuilder posted = new StringBuilder();
    private String oldBaseUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String response;
                // Any POST is taken as album creation: the body is read fully and the reply is the
                // new album a3 titled "Sports day".
                if ("POST".equals(exchange.getRequestMethod())) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = exchange.getRequestBody();
                    byte[] buffer = new byte[1024];
                    // Reads until read returns zero or less, so bodies longer than the 1024-byte
                    // buffer are kept whole.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    posted.append(body.toString("UTF-8"));
                    response = "{\"album_id\":\"a3\",\"title\":\"Sports day\",\"category\":0}";
                } else {
                    // Any other request gets three items: a1 with category 1 and no title,
                    // template t1 "Travel" with category 2, and a2 "Holiday" with category 0.
                    response = "{\"items\":[{\"album_id\":\"a1\",\"category\":1},"
                            + "{\"album_id\":\"t1\",\"title\":\"Travel\",\"category\":2},"
                            + "{\"album_id\":\"a2\",\"title\":\"Holiday\",\"category\":0}]}";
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
        oldBaseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        CloudalbumConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        UCManager.getInstance().login("album-owner", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
        CloudalbumConfig.INSTANCE.setBaseUrl(oldBaseUrl);
        UCManager.getInstance().logoutForce();
    }

    /**
     * Waits up to 100 rounds of 30 ms for the item count, then lays the list out on 480 by 1600 so
     * view holders exist for every position.
     */
    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void listsAlbumsUnderTheTemplatesAndAddsANewAlbumAfterTheDefaultOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudalbumMainActivity.class);
        // Owner is the logged-in user, so the page shows the user's own albums with the add-album
        // cell.
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, String.valueOf(UCManager.getInstance().getCurrentUserId()));
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, "owner_type_user");
        CloudalbumMainActivity main = Robolectric.buildActivity(CloudalbumMainActivity.class, intent).setup().get();
        // The fragment is found by the container id it is placed in.
        CloudalbumMainFragment fragment = (CloudalbumMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.layout_album_main);
        RecyclerView albums = (RecyclerView) main.findViewById(R.id.recyclerview_albums);
        // the template header, the default album, "Holiday" and the add-album cell
        waitFor(albums, 4);
        assertEquals(4, albums.getAdapter().getItemCount());
        // The single category 2 item becomes the one page of the template pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The fragment's album list holds only a1 and a2; the header and add cell are extra grid
        // items.
        assertEquals(2, fragment.getAlbumList().size());

        // Position 3 is the add-album cell, which opens a dialog for the title.
        albums.findViewHolderForAdapterPosition(3).itemView.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Pressing OK with an empty title shows the error tip instead of sending anything.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error_tips).getVisibility());
        // The empty title never reached the server.
        assertEquals("", posted.toString());

        ((EditText) dialog.findViewById(R.id.edt_titile)).setText("Sports day");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(albums, 5);
        // The posted body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(posted.toString(), posted.indexOf("\"title\":\"Sports day\"") >= 0);
        // The new album is placed at index 1, right after the default album and ahead of
        // "Holiday".
        assertEquals("Sports day", fragment.getAlbumList().get(1).getTitle());
        assertEquals("Holiday", fragment.getAlbumList().get(2).getTitle());
        // The dialog closes once the album is created.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void normalAlbumGuideShowsOnceAndIsDismissedByItsTip() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudalbumMainActivity.class);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, String.valueOf(UCManager.getInstance().getCurrentUserId()));
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, "owner_type_user");
        CloudalbumMainActivity main = Robolectric.buildActivity(CloudalbumMainActivity.class, intent).setup().get();
        RecyclerView albums = (RecyclerView) main.findViewById(R.id.recyclerview_albums);
        waitFor(albums, 4);
        // Advances the main looper clock by 300 ms so the guide, which appears after a delay, is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        android.view.ViewGroup content = (android.view.ViewGroup) main.findViewById(android.R.id.content);
        // The guide is taken to be the last view added to the content frame.
        android.view.ViewGroup guide = (android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The guide holds two children; the second is its tip.
        assertEquals(2, guide.getChildCount());
        guide.getChildAt(1).performClick();
        assertTrue(content.indexOfChild(guide) < 0);
        // The preference defaults to true, so reading false proves the dismissal was stored.
        assertTrue(!main.getSharedPreferences("cloudalbum_guide_info", 0).getBoolean("is_show_normal_album_guide", true));
    }
}
