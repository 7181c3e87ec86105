/*
 * Starts an HTTP server on the loopback interface and points the cloud album base URL at it, so
 * the business photo list fetches its album, photos and image bytes from canned replies. A forced
 * login in setup supplies the user id that the test later uses to build the album owner and to
 * locate the download records. Each test then opens the activity through the intent that the
 * static starter records, and polls the main looper until background loading finishes. Teardown
 * restores the shared configuration and logs out, so later tests do not inherit this server or
 * user.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.db.dao.SyncDownloadChecker;
import com.nd.module_cloudalbum.ui.activity.CloudalbumBusinessPhotoListActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/**
 * A business album's photo list (CloudalbumBusinessPhotoListActivity) shows the album's photos
 * from a server on this machine that the test starts, and downloads the album to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumBusinessPhotoListTest {

    private HttpServer server;
    /**
     * The shared CloudalbumConfig singleton outlives this test, so its old base URL is kept here
     * and restored in stopServer.
     */
    private String oldBaseUrl;

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system pick a free port; the real port is read back from getAddress
        // wherever a URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Built per request because the image src fields must point back at this same
                // server for the download to reach the /img/ branch.
                String host = "http://127.0.0.1:" + server.getAddress().getPort();
                String response;
                // Image paths are matched first; they answer with plain text that names the path,
                // which is enough for the download to write a file.
                if (path.startsWith("/img/")) {
                    response = "image of " + path;
                } else if (path.endsWith("/sessions")) {
                    response = "{\"session\":\"s1\"}";
                } else if (path.endsWith("/photos/exts")) {
                    // Two photos in album a1: p1 titled "Beach" with size 2048, and p2 with no
                    // title and size 1024.
                    response = "{\"items\":[{\"photo\":{\"photo_id\":\"p1\",\"create_time\":\"2020-02-01T00:00:00.000+0800\",\"album_id\":\"a1\",\"title\":\"Beach\",\"image\":{\"src\":\"" + host + "/img/p1\",\"size\":2048}}},"
                            + "{\"photo\":{\"photo_id\":\"p2\",\"create_time\":\"2020-01-01T00:00:00.000+0800\",\"album_id\":\"a1\",\"image\":{\"src\":\"" + host + "/img/p2\",\"size\":1024}}}]}";
                } else {
                    // Any other path gets the album list, whose "ver" of "2" is what the download
                    // test later expects as the stored version.
                    response = "{\"items\":[{\"album_id\":\"a1\",\"title\":\"Trip\",\"ver\":\"2\",\"category\":0}]}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length sent must equal the byte count, not the string length, or the client
                // would read a short or hanging body.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the response body completes the exchange for the client.
                out.close();
            }
        });
        server.start();
        oldBaseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        CloudalbumConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        // The login result is ignored; the tests only rely on getCurrentUserId afterwards.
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
        // Logging out stops the forced user from carrying over into other test classes.
        UCManager.getInstance().logoutForce();
    }

    /**
     * Polls up to 150 times with 30 ms sleeps, about 4.5 seconds, idling the main looper each
     * round so callbacks posted by background work run; on timeout it just returns and the
     * assertions that follow report the failure.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void showsTheAlbumsPhotosAndDownloadsTheAlbum() throws Exception {
        Album album = new Album();
        album.setAlbumId("a1");
        album.setTitle("Trip");
        // The owner id is the logged-in user's id, the same value passed to SyncDownloadChecker
        // below.
        final AlbumOwner owner = AlbumOwner.build(String.valueOf(UCManager.getInstance().getCurrentUserId()), "owner_type_user");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The static starter only records an intent on the host; the screen itself is built from
        // that intent on the next lines.
        CloudalbumBusinessPhotoListActivity.startWithAlbum(host, album, 5, 0, 0, owner);
        Intent open = shadowOf(host).getNextStartedActivity();
        final CloudalbumBusinessPhotoListActivity screen = Robolectric.buildActivity(CloudalbumBusinessPhotoListActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycleView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three items are expected: the album header followed by the two photos.
                return list.getAdapter().getItemCount() == 3;
            }
        });
        // the album's header and its two photos
        assertEquals(3, list.getAdapter().getItemCount());
        // Measuring and laying out the list creates view holders, without which
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals("Trip", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        // Position 1 is the first photo after the header, expected to be "Beach".
        assertEquals("Beach", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.staggered_item_photo_title)).getText().toString());

        final String userId = String.valueOf(UCManager.getInstance().getCurrentUserId());
        screen.startAlbumDownload();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both the download record and the completion toast are awaited, since the toast
                // may come after the record is written.
                return SyncDownloadChecker.isDownloaded(screen, "a1", "5", owner, userId, "s1")
                        && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("The album is downloaded");
            }
        });
        // Version "2" is the album's "ver" from the server's album list reply.
        assertEquals("2", SyncDownloadChecker.getDownloadedVersion(screen, "a1", "5", owner, userId, "s1"));
        // Downloaded photos are stored as files named by photo id, in a folder keyed by album id,
        // "5", owner and user.
        File photo = new File(SyncDownloadChecker.folderOf(screen, SyncDownloadChecker.keyOf("a1", "5", owner, userId)), "p1");
        assertTrue(photo.isFile());
        // The toast counts both photos, so p2 without a title is downloaded too.
        assertEquals("The album is downloaded\n2 photos: 2 downloaded, 0 failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlbumWithoutIdIsRefused() {
        Album album = new Album();
        album.setTitle("No id");
        // The album is put under the "album" extra but has no id.
        Intent open = new Intent().putExtra("album", album);
        CloudalbumBusinessPhotoListActivity screen = Robolectric.buildActivity(CloudalbumBusinessPhotoListActivity.class, open).setup().get();
        // Without an album id the activity finishes itself during setup and shows a toast instead
        // of loading anything.
        assertTrue(screen.isFinishing());
        assertEquals("This album cannot be opened", ShadowToast.getTextOfLatestToast());
    }
}
