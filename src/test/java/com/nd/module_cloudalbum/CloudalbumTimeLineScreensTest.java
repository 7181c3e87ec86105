/*
 * Drives the group page's time line and the user album's time line against an HTTP server that
 * runs inside the test. A time line request gets three photos spread over two days, and any other
 * path gets an empty item list. Before each test, startServer points CloudalbumConfig at the
 * server and sends a login request; stopServer stops the server, restores the URL and logs out.
 * Because responses arrive off the main thread, waitForDays repeatedly drains the main looper and
 * sleeps until the list has filled. It then lays the list out so that its rows can be reached as
 * child views.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumTimeLineFragment;
import com.nd.module_cloudalbum.ui.Fragment.group.CloudalbumGroupTimeLineFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The time lines of a group page and of a user's album, and the photo browser they open, fed by
 * a server on this machine that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumTimeLineScreensTest {

    /**
     * Created fresh in every startServer call and stopped in stopServer.
     */
    private HttpServer server;
    /**
     * Collects every request the server sees, one per line, so the assertion on the time line
     * request can print all of them when it fails.
     */
    private final StringBuilder requests = new StringBuilder();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        // A backlog of 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // getRawQuery is null when there is no query string, and it is then appended as
                // the text "null".
                requests.append(path).append('?').append(exchange.getRequestURI().getRawQuery()).append('\n');
                String response;
                // Three photos in album a1, in the order p1, p2, p3. p1 and p2 fall on the same
                // day and p3 two days earlier, which gives the two day rows checked below.
                if (path.endsWith("/timeline")) {
                    response = "{\"total\":3,\"items\":["
                            + "{\"photo\":{\"photo_id\":\"p1\",\"album_id\":\"a1\",\"create_time\":\"2020-01-05T10:00:00.000+0800\"}},"
                            + "{\"photo\":{\"photo_id\":\"p2\",\"album_id\":\"a1\",\"create_time\":\"2020-01-05T08:00:00.000+0800\"}},"
                            + "{\"photo\":{\"photo_id\":\"p3\",\"album_id\":\"a1\",\"create_time\":\"2020-01-03T08:00:00.000+0800\"}}]}";
                } else {
                    // Every other request, such as album lists, gets an empty list so the screens
                    // still load.
                    response = "{\"items\":[]}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The content length is the byte count of the UTF-8 encoding, not the string
                // length, so the header matches what is written.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Saved because CloudalbumConfig.INSTANCE is shared, so stopServer can put the previous
        // URL back for later tests.
        oldBaseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        // The /v0.1 prefix is why the first test looks for "/v0.1/timeline?" among the recorded
        // requests.
        CloudalbumConfig.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        UCManager.getInstance().login("timeline-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
    }

    /**
     * Holds the base URL found before startServer changed it; it is restored in stopServer.
     */
    private String oldBaseUrl;

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
        CloudalbumConfig.INSTANCE.setBaseUrl(oldBaseUrl);
        UCManager.getInstance().logoutForce();
    }

    /**
     * Waits until the adapter has more than `days` items, then lays the list out so tests can
     * reach its rows as children.
     */
    private static RecyclerView waitForDays(android.app.Activity activity, int days) throws InterruptedException {
        RecyclerView list = null;
        // Up to 100 rounds, each draining the main looper and sleeping 30 ms, which is about three
        // seconds before it stops waiting.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = (RecyclerView) activity.findViewById(R.id.rv_timeline);
            // The list can be missing until the time line fragment has inflated its view, so it is
            // looked up again on every round.
            if (list != null && list.getAdapter().getItemCount() > days) {
                break;
            }
            Thread.sleep(30);
        }
        // A spec of 0 means unspecified with size 0. The layout to 480×1600 is what creates the
        // child views that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void groupTimeLineShowsDaysAndOpensThePhotoBrowser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudalbumGroupPageActivity.class);
        // These owner extras are read by the page and its fragments. Here they make a group page
        // for owner 7.
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, "7");
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, "owner_type_group");
        CloudalbumGroupPageActivity page = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, intent).setup().get();
        android.support.v4.app.Fragment container = page.getSupportFragmentManager().findFragmentByTag("album");
        ((TabLayout) container.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.getChildFragmentManager().findFragmentByTag("timeLineFrag") instanceof CloudalbumGroupTimeLineFragment);
        RecyclerView days = waitForDays(page, 2);
        assertTrue(requests.toString(), requests.indexOf("/v0.1/timeline?") >= 0);
        // With days set to 2, waitForDays returned once the count passed 2; the server's three
        // photos give exactly three adapter items.
        assertEquals(3, days.getAdapter().getItemCount());
        // Row 1 holds the day with only p3, so its photo grid has a single cell.
        ViewGroup secondDay = (ViewGroup) days.getChildAt(1).findViewById(R.id.gl_timeline_photos);
        assertEquals(1, secondDay.getChildCount());

        secondDay.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(CloudalbumScanPhotoActivity.class.getName(), open.getComponent().getClassName());
        // Clicking p3 passes its index in the server's full order (p1=0, p2=1, p3=2), not its
        // index within the day.
        assertEquals(2, open.getIntExtra("bundlekey_photo_position", -1));

        CloudalbumScanPhotoActivity scan = Robolectric.buildActivity(CloudalbumScanPhotoActivity.class, open).setup().get();
        // The browser built from that intent shows position + 1 over the total, so 2 becomes
        // "3/3".
        assertEquals("3/3", ((TextView) scan.findViewById(R.id.tv_scan_index)).getText().toString());
    }

    @Test
    public void userTimeLineCountsTheSelectedPhotos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudalbumMainActivity.class);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, "42");
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, "owner_type_user");
        CloudalbumMainActivity main = Robolectric.buildActivity(CloudalbumMainActivity.class, intent).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_timeline_main) instanceof CloudalbumTimeLineFragment);
        RecyclerView days = waitForDays(main, 2);
        // Tapping the selection text puts the time line into selection mode. The rows change, so
        // the looper is drained and the list is laid out again before its children are read.
        main.mTvSelection.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        days.measure(0, 0);
        days.layout(0, 0, 480, 1600);
        ViewGroup firstDay = (ViewGroup) days.getChildAt(0).findViewById(R.id.gl_timeline_photos);
        // Child 1 of the first day is p2, the second photo taken on that day.
        firstDay.getChildAt(1).performClick();
        assertEquals("1 selected", main.mTvSelection.getText().toString());
    }
}
