/*
 * Each test starts a loopback HTTP server on a free port and points NetDiskSdk at it, then drives
 * NetdiskSearchActivity through its search view and waits for results to reach the list. The
 * handler answers a keyword search for "plan" on the first page with two entries and every other
 * request with an empty list, and records the path of any DELETE. setUp must run before the
 * activity is built, so the SDK already has the server's address; tearDown stops the server and
 * clears the base URL again. waitFor bridges the background requests and the main-looper updates
 * by polling.
 */
package com.nd.android.sdp.netdisk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.ui.widget.searchView.NetdiskSearchView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The net disk search asks a net disk server on this machine: a keyword finds two entries, the
 * video category finds none and says so; a long-pressed file is deleted there and leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class NetdiskSearchActivityTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so it is volatile to
     * make the DELETE path visible to the assertion.
     */
    private volatile String deleted;

    @Before
    public void setUp() throws IOException {
        // Port 0 asks the system for a free port; the real port is read back when the base URL is
        // set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // String.valueOf turns a missing query into the text "null", so the contains
                // checks below never throw on a request without parameters.
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                if ("DELETE".equals(exchange.getRequestMethod())) {
                    deleted = exchange.getRequestURI().getPath();
                }
                // Only the first page of the "plan" search returns items; a later page (offset
                // other than 0) gets an empty list, so paging ends after one page and the list
                // holds exactly two entries.
                String response = query.contains("keyword=plan") && query.contains("offset=0")
                        ? "{\"items\":[{\"id\":1,\"name\":\"plan.doc\",\"is_dir\":0},{\"id\":2,\"name\":\"plans\",\"is_dir\":1}]}"
                        : "{\"items\":[]}";
                byte[] bytes = response.getBytes("UTF-8");
                // The length is given up front in bytes, so the body must be encoded before the
                // headers are sent.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Built from the port the server actually bound, since port 0 was requested.
        NetDiskSdk.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Reset so later tests do not send requests to a server that has stopped.
        NetDiskSdk.setBaseUrl(null);
    }

    /**
     * Polls for up to 100 rounds of 20 ms, about two seconds, idling the main looper each round so
     * results posted from the request thread reach the views. A count of 0 means waiting for the
     * empty view to show, because an empty adapter cannot be told apart from one that has not
     * loaded yet. On timeout it returns quietly and the caller's assertions report the failure.
     */
    private static void waitFor(RecyclerView list, int count, View emptyView) throws InterruptedException {
        for (int i = 0; i < 100 && (count == 0 ? emptyView.getVisibility() != View.VISIBLE : list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void searchesByKeywordAndByCategory() throws Exception {
        NetdiskSearchActivity activity = Robolectric.buildActivity(NetdiskSearchActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        View empty = activity.findViewById(R.id.ll_search_empty);
        View mask = activity.findViewById(R.id.search_mask_content);

        ((NetdiskSearchView) activity.findViewById(R.id.search_view)).setQuery("plan", true);
        waitFor(list, 2, empty);
        assertEquals(2, list.getAdapter().getItemCount());
        // After a search the category mask is hidden and the result list shows.
        assertEquals(View.GONE, mask.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        ((ViewGroup) mask).getChildAt(2).performClick();
        waitFor(list, 0, empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No results for \"Video\"", ((TextView) activity.findViewById(R.id.tv_no_result)).getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void deletesALongPressedFileOnTheServer() throws Exception {
        NetdiskSearchActivity activity = Robolectric.buildActivity(NetdiskSearchActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        ((NetdiskSearchView) activity.findViewById(R.id.search_view)).setQuery("plan", true);
        waitFor(list, 2, activity.findViewById(R.id.ll_search_empty));
        // Measuring and laying out the RecyclerView at 480 by 800 makes it bind view holders;
        // without this findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The long press opens a menu whose third item leads to a confirmation dialog; the looper
        // is idled so that dialog is shown before its positive button is clicked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(list, 1, activity.findViewById(R.id.ll_search_empty));

        // Entry 1 is plan.doc, the item at position 0, so the DELETE must target its dentry path;
        // the message shows the actual path on failure.
        assertTrue(deleted, deleted.endsWith("/dentries/1"));
        // After the delete the remaining entry, the folder named plans, moves up to position 0.
        assertEquals("plans", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        activity.onBackPressed();
        // Leaving the screen after a deletion reports RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
