/*
 * Checks file favourites against an HTTP server that the setup starts on a free loopback port and
 * binds as the content base URL. Every request gets a 1536-byte zero-filled body and leaves its
 * URI in a field. One test downloads through the list row and two through the detail screen, the
 * last with a response of undeclared length. Each test deletes the local copy that LocalFileUtil
 * resolves before clicking. It then polls the main looper until the action label reads Open,
 * because the download finishes off the main thread.
 */
package com.nd.module_collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_collections.sdk.bean.Content;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.activity.CollectionsFileDetailActivity;
import com.nd.module_collections.ui.widget.ListItem.ListItemFile;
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * A file favourite is downloaded from the content service (a local one here), from its row in
 * the list and from its detail screen, which then opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsFileDownloadTest {

    /**
     * Dentry id used as the favourite's file; the download query must carry it unchanged.
     */
    private static final String DENTRY = "0b6e3c1a-1d2f-4a5b-8c7d-9e0f1a2b3c4d";
    private HttpServer server;
    private volatile String lastRequest;
    /**
     * Set by one test before any request. When it is true the handler declares length 0, which
     * HttpServer sends as a chunked body with no Content-Length.
     */
    private volatile boolean chunked;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastRequest = exchange.getRequestURI().toString();
                // 1536 bytes match the favourite's declared size, so the saved file's length can
                // be checked exactly.
                byte[] bytes = new byte[1536];
                exchange.sendResponseHeaders(200, chunked ? 0 : bytes.length);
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

    /**
     * Builds a new favourite on each call, so one test's changes, such as the zero size below, do
     * not leak into another.
     */
    private static Favorite fileFavorite() {
        Favorite favorite = new Favorite();
        favorite.fav_id = "12";
        favorite.title = "Dave";
        favorite.content_type = "FILE";
        favorite.create_time = "2020-01-05 10:00:00";
        favorite.update_time = "2020-01-05 10:00:00";
        favorite.content = new Content();
        favorite.content.file = DENTRY;
        favorite.content.title = "plan.pdf";
        favorite.content.mime = "pdf";
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which the row shows as 1.5KB.
        favorite.content.size = 1536;
        return favorite;
    }

    /**
     * Checks the label up to 100 times at 30 ms, idling the main looper each round so posted UI
     * updates run. On timeout it returns quietly and leaves the failure to the caller's assertion.
     */
    private static void waitFor(TextView button, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(button.getText().toString()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void rowDownloadsTheFile() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Favorite favorite = fileFavorite();
        // Removes a copy left by an earlier test, so the row starts with Download instead of Open.
        new LocalFileUtil(host).getPath(favorite).delete();
        ListItemFile row = new ListItemFile(host);
        row.setData(favorite, false);
        assertEquals("plan.pdf", row.tvContent.getText().toString());
        assertEquals("1.5KB", row.tvSize.getText().toString());
        assertEquals("Download", row.tvOpenDownload.getText().toString());

        row.tvOpenDownload.performClick();
        waitFor(row.tvOpenDownload, "Open");
        assertEquals("Open", row.tvOpenDownload.getText().toString());
        assertEquals("/download?dentryId=" + DENTRY, lastRequest);
        File local = new LocalFileUtil(host).getPath(favorite);
        // The saved file must hold exactly the 1536 bytes the server sent.
        assertEquals(1536, local.length());
    }

    @Test
    public void detailDownloadsAndOpensTheFile() throws Exception {
        Favorite favorite = fileFavorite();
        Intent intent = new Intent().putExtra("favorite", favorite).putExtra("position", 2);
        CollectionsFileDetailActivity detail = Robolectric.buildActivity(CollectionsFileDetailActivity.class, intent).setup().get();
        // Deleted after setup, so the click below finds no local copy and has to download.
        new LocalFileUtil(detail).getPath(favorite).delete();
        assertEquals("Dave", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        Button action = (Button) detail.findViewById(R.id.tv_collections_item_openordownload);
        assertEquals("Download", action.getText().toString());

        action.performClick();
        waitFor(action, "Open");
        assertEquals("Open", action.getText().toString());
        assertTrue(new LocalFileUtil(detail).getPath(favorite).exists());
        // After the download the screen starts a view intent for the file, which the shadow
        // records instead of launching.
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    }

    @Test
    public void detailDownloadsAFileOfUnknownSize() throws Exception {
        chunked = true;
        Favorite favorite = fileFavorite();
        // Size 0 together with the chunked response means neither the favourite nor the response
        // states a length, and the download must still complete.
        favorite.content.size = 0;
        CollectionsFileDetailActivity detail = Robolectric.buildActivity(CollectionsFileDetailActivity.class, new Intent().putExtra("favorite", favorite)).setup().get();
        new LocalFileUtil(detail).getPath(favorite).delete();
        Button action = (Button) detail.findViewById(R.id.tv_collections_item_openordownload);
        action.performClick();
        waitFor(action, "Open");
        assertEquals("Open", action.getText().toString());
    }
}
