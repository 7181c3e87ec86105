/*
 * Runs the album component's pages under Robolectric against an HttpServer on a free loopback
 * port. The server records each request's method and path in asked and answers with canned JSON
 * chosen by path. Each test signs a user in, reaches AlbumDetailActivity through
 * AlbumComponent.goPage and idles the main looper until the grid holds two photos. It then checks
 * the requests made and the intents started. Setup points AlbumSdkConfig and the "ContentBaseUrl"
 * argument at the server before each test. Teardown stops the server and forces a logout, so no
 * test inherits a signed-in user.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.nd.android.album.common.AlbumSdkConfig;
import com.nd.android.module.album.R;
import com.nd.android.module.album.activity.AlbumDetailActivity;
import com.nd.android.module.album.activity.PhotoViewerActivity;
import com.nd.android.module.album.config.AlbumComponent;
import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.vm.PageUri;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The album component's page opens a user's album, whose photos come from the album service on
 * this machine; a photo opens in the viewer, where the owner can delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailTest {

    /**
     * SESSION is the value the sessions path returns. PHOTO is the first photo's dentry id, and
     * the delete test expects a DELETE on /cs/dentries/ followed by it.
     */
    private static final String SESSION = "6a1b7a2e-1111-4c3d-9e8f-0123456789ab";
    private static final String PHOTO = "0f0e0d0c-2222-4b3a-8c7d-abcdefabcdef";

    private HttpServer server;
    /**
     * Appended on the server's handler threads under its own lock. The tests read it after waitFor
     * or after the requests they check.
     */
    private final List<String> asked = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below. Backlog 0 means the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The single context at "/" receives every path; anything unmatched below gets "{}".
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                synchronized (asked) {
                    asked.add(exchange.getRequestMethod() + " " + path);
                }
                String body = "{}";
                // Answers for uid 9 and for the signed-in user's own id. Of the two albums,
                // "other" has default 0 and only a1 has default 1, so the page is expected to
                // request a1's photos.
                if (path.equals("/v0.1/albums/9") || path.equals("/v0.1/albums/" + UCManager.getInstance().getCurrentUserId())) {
                    body = "{\"items\":[{\"dentry_id\":\"other\",\"extra\":{\"default\":0}},"
                            + "{\"dentry_id\":\"a1\",\"path\":\"/album/a1\",\"extra\":{\"default\":1}}]}";
                } else if (path.equals("/v0.1/albums/8")) {
                    // Here "other" has no "default" key in extra at all, while a1 still has
                    // default 1.
                    body = "{\"items\":[{\"dentry_id\":\"other\",\"extra\":{}},"
                            + "{\"dentry_id\":\"a1\",\"path\":\"/album/a1\",\"extra\":{\"default\":1}}]}";
                } else if (path.equals("/v0.1/sessions")) {
                    body = "{\"session\":\"" + SESSION + "\"}";
                } else if (path.equals("/v0.1/albums/a1/photos")) {
                    // Two photos, both with uid 9 and create_time 300 and 200; only p2 has scope
                    // 1. The two items are what openAlbumPageOfTwoPhotos waits for.
                    body = "{\"items\":[{\"dentry_id\":\"" + PHOTO + "\",\"uid\":9,\"create_time\":300},"
                            + "{\"dentry_id\":\"p2\",\"uid\":9,\"scope\":1,\"create_time\":200}]}";
                }
                // The length passed to sendResponseHeaders must be the byte count, not the
                // character count.
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the response body ends the exchange.
                out.close();
            }
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The /v0.1 suffix makes the SDK's paths match the ones handled above.
        AlbumSdkConfig.setEnvironmentUrl(host + "/v0.1");
        // Content requests go under /cs/, which is why the delete test looks for a path beginning
        // with /cs/dentries/.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", host + "/cs/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Forcing a logout keeps one test's sign-in from carrying into the next.
        UCManager.getInstance().logoutForce();
    }

    /**
     * Checks the condition first, so it returns at once if it already holds. Otherwise it sleeps
     * 20 ms and idles the main looper on each round, so results posted from background requests
     * reach the views. It throws an AssertionError once 10 seconds have passed.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs the user in, opens the album component's page and waits for the album's two photos. */
    private static AlbumDetailActivity openAlbumPageOfTwoPhotos(String user, String url) throws Exception {
        // The callback ignores every outcome, so this helper does not check the sign-in result
        // itself.
        UCManager.getInstance().login(user, "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        AlbumComponent component = new AlbumComponent();
        component.setContext(RuntimeEnvironment.getApplication());
        component.onInit();
        // A plain activity serves only as goPage's caller. The page's start is captured as that
        // caller's next started intent rather than launched.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        component.goPage(caller, new PageUri(url));
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), intent.getComponent().getClassName());
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        // The GridView sits at android.R.id.list inside the ab_ptr_listview container.
        final GridView grid = activity.findViewById(R.id.ab_ptr_listview).findViewById(android.R.id.list);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count of 2 matches the two photos the server lists for a1.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
            }
        });
        return activity;
    }

    @Test
    public void defaultPageShowsTheUsersDefaultAlbumAndOpensAPhoto() throws Exception {
        AlbumDetailActivity activity = openAlbumPageOfTwoPhotos("album-viewer", "cmp://com.nd.social.album/default?uid=9");
        GridView grid = activity.findViewById(R.id.ab_ptr_listview).findViewById(android.R.id.list);
        // A request for a1's photos shows that the album flagged default 1 was picked over
        // "other".
        assertTrue(asked.contains("GET /v0.1/albums/a1/photos"));

        // Clicks position 1, the second photo (p2). The viewer intent must carry that position and
        // the full list of two entries.
        grid.performItemClick(null, 1, 0);
        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("key_photo_position", -1));
        // The page was opened for uid 9 while signed in as album-viewer, and the viewer must not
        // be told the user is the owner.
        assertFalse(viewer.getBooleanExtra("key_is_owner", true));
        assertEquals(2, viewer.getStringArrayListExtra("key_photo_uri_list").size());
    }

    @Test
    public void anAlbumWithoutTheDefaultFlagIsPassedOver() throws Exception {
        // uid 8's "other" album lacks the flag entirely, yet a1 must still be the one whose photos
        // are fetched.
        openAlbumPageOfTwoPhotos("album-viewer", "cmp://com.nd.social.album/default?uid=8");
        assertTrue(asked.contains("GET /v0.1/albums/a1/photos"));
    }

    @Test
    public void takingAPhotoHandsTheCameraAContentUri() throws Exception {
        // Reports external storage as mounted before the page opens, so the camera menu action
        // runs with storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without a uid the page is for the signed-in user, which the server answers through its
        // current-user branch.
        AlbumDetailActivity activity = openAlbumPageOfTwoPhotos("album-owner", "cmp://com.nd.social.album/default");

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.ab_menu_item_camera, 0);
        Intent camera = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent's output must be a content: URI, not a file: one.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void ownerDeletesTheShownPhoto() throws Exception {
        // The viewer is built directly, flagged as owner, with a one-entry list whose JSON names
        // PHOTO's dentry id and scope 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewerActivity.class)
                .putExtra("key_is_owner", true)
                .putStringArrayListExtra("key_photo_uri_list", new ArrayList<>(Arrays.asList(
                        "{\"key_photo_dentry_id\":\"" + PHOTO + "\",\"key_scope\":1}")));
        PhotoViewerActivity activity = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        final PhotoViewPager pager = activity.findViewById(R.id.ab_photoview_pager);
        activity.onDelete(pager.getCurrentUrl());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With the only photo removed, the pager is expected to have no current URL, which
                // marks the delete as done.
                return pager.getCurrentUrl() == null;
            }
        });
        assertTrue(asked.contains("DELETE /cs/dentries/" + PHOTO));
    }
}
