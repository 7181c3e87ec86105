/*
 * Records each request's method and path on a loopback HTTP server that answers comment requests
 * with canned data and everything else with an empty object. The test builds a waterfall cell
 * outside any list, fills it from a photo read with Jackson, and checks that a like tap updates
 * the cell before the server hears of it. The comment count then opens the comments activity,
 * which loads one comment, posts a new one and sets an OK result. The request log is the only way
 * the test sees what the cell sent.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.adapter.IWorksAdapter;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter_waterfall;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

/**
 * A waterfall cell of a photo likes it at once and asks the server, and its comment count opens
 * the photo's comments screen (CloudalbumPhotoInteractionActivity), which lists and adds comments;
 * the server runs on this machine and the test makes its data.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumPhotoInteractionTest {

    private HttpServer server;
    /**
     * StringBuffer because the server thread appends while the test thread reads it.
     */
    private final StringBuffer requests = new StringBuffer();
    private String oldBaseUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Logged as method, space and path, so the test can search for "POST
                // /v0.1/photos/p1/likes".
                requests.append(exchange.getRequestMethod()).append(' ').append(path).append('\n');
                // Non-comment paths get "{}"; a POST to comments returns the new comment "Great";
                // any other comments request lists one comment, "Nice".
                String response = !path.endsWith("/comments") ? "{}"
                        : "POST".equals(exchange.getRequestMethod()) ? "{\"description\":\"Great\"}"
                        : "{\"items\":[{\"comment_id\":\"c1\",\"description\":\"Nice\"}]}";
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
    }

    @After
    public void stopServer() {
        server.stop(0);
        CloudalbumConfig.INSTANCE.setBaseUrl(oldBaseUrl);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void likeAndCommentFromAWaterfallCell() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The cell is made directly through the adapter's view holder factory, without putting it
        // in a list.
        WorksAdapter_waterfall layout = new WorksAdapter_waterfall();
        layout.setOwner(AlbumOwner.build("7", "owner_type_group"));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        IWorksAdapter.WorksViewHolder holder = layout.onCreateViewHolder(grid, null);
        // The photo starts with 3 likes, already liked (1), and one comment "Nice".
        PhotoExt photoExt = new ObjectMapper().readValue("{\"photo\":{\"photo_id\":\"p1\",\"title\":\"Beach\"},"
                + "\"interaction\":{\"like\":3,\"liked\":1,\"comment\":1},\"comments\":[{\"author\":\"5\",\"description\":\"Nice\"}]}", PhotoExt.class);
        holder.setPhoto(photoExt, activity, false, false, null);
        final TextView likes = (TextView) holder.itemView.findViewById(R.id.staggered_item_praise_count);
        assertEquals("3", likes.getText().toString());
        assertEquals("Nice", ((TextView) holder.itemView.findViewById(R.id.staggered_item_comment_content)).getText().toString());

        holder.itemView.findViewById(R.id.likeLayout).performClick();
        // The cell updates at once: the photo was liked, so the count drops from 3 to 2 and liked
        // becomes 0.
        assertEquals("2", likes.getText().toString());
        assertEquals(0, photoExt.getInteraction().getLiked());
        // The request goes out in the background, so the log is polled until the likes path
        // appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests.indexOf("/photos/p1/likes") >= 0;
            }
        });
        assertTrue(requests.toString(), requests.indexOf("POST /v0.1/photos/p1/likes") >= 0);

        // Tapping the comment count opens the comments activity for this photo.
        holder.itemView.findViewById(R.id.staggered_item_comment_count).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudalbumPhotoInteractionActivity.class.getName(), open.getComponent().getClassName());
        final CloudalbumPhotoInteractionActivity comments = Robolectric.buildActivity(CloudalbumPhotoInteractionActivity.class, open).setup().get();
        final ListView list = (ListView) comments.findViewById(R.id.lv_comments);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 1;
            }
        });
        // The list's items are the comment texts themselves.
        assertEquals("Nice", list.getItemAtPosition(0));
        ((EditText) comments.findViewById(R.id.et_comment)).setText("Great");
        comments.findViewById(R.id.tv_send_comment).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        // The new comment is placed at the top, ahead of "Nice".
        assertEquals("Great", list.getItemAtPosition(0));
        // After a comment is added, the activity sets an OK result for whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
    }
}
