/*
 * Runs the group member container fragment, the owner's album activity and the photo list activity
 * under Robolectric against a loopback HttpServer that answers by path suffix. The member-album
 * and group-member paths return items only for the page whose query contains "$offset=0&" and an
 * empty list after it, so paging stops after one page. Setup saves CloudalbumConfig's base and IM
 * group URLs and points them at the server; teardown restores them and forces a logout. The
 * heldAlbumPage latch lets a test hold one member-album response back so a refresh can race it.
 * waitFor polls a list and then lays it out so its rows exist as child views.
 */
package com.nd.module_cloudalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.Fragment.group.member.CloudalbumGroupMemberAlbumFragment;
import com.nd.module_cloudalbum.ui.Fragment.group.member.CloudalbumGroupMemberContainerFragment;
import com.nd.module_cloudalbum.ui.Fragment.group.member.CloudalbumGroupMemberListFragment;
import com.nd.module_cloudalbum.ui.activity.CloudalbumMainActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumlPhotoListActivity;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The group album's member screens, the owner's album screen and the photo list, all fed by a
 * server on this machine that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumGroupMemberScreensTest {

    private HttpServer server;
    /** When set, the next member album request waits for it before it is answered. */
    private volatile CountDownLatch heldAlbumPage;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String response;
                // Checked before the plain "/albums" suffix below, which these paths also end
                // with.
                if (path.endsWith("/member/albums")) {
                    // Read and cleared at once, so only one request waits on a given latch.
                    CountDownLatch held = heldAlbumPage;
                    heldAlbumPage = null;
                    try {
                        if (held != null) {
                            // The wait is capped at 5 seconds, so a latch that is never counted
                            // down cannot stall the server forever.
                            held.await(5, TimeUnit.SECONDS);
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that was cleared when InterruptedException
                        // was thrown.
                        Thread.currentThread().interrupt();
                    }
                    // Only a query holding "$offset=0&" gets the one album m1, titled "Sports
                    // day", of user 501; any later page is empty.
                    response = !exchange.getRequestURI().getRawQuery().contains("$offset=0&") ? "{\"items\":[]}"
                            : "{\"items\":[{\"album_id\":\"m1\",\"title\":\"Sports day\",\"category\":0,\"user_id\":\"501\"}]}";
                } else if (path.endsWith("/groups/7/members")) {
                    boolean firstPage = exchange.getRequestURI().getRawQuery().contains("$offset=0&");
                    // Group 7 has two members, 501 and 502, on the first page only.
                    response = !firstPage ? "{\"items\":[]}" : "{\"items\":[{\"gid\":7,\"uri\":\"501\"},{\"gid\":7,\"uri\":\"502\"}]}";
                } else if (path.endsWith("/albums")) {
                    // Any other album list, such as a single user's, gets a9 "Holiday", and any
                    // photo list gets p1 "Beach".
                    response = "{\"items\":[{\"album_id\":\"a9\",\"title\":\"Holiday\",\"category\":0}]}";
                } else if (path.endsWith("/photos")) {
                    response = "{\"items\":[{\"photo_id\":\"p1\",\"album_id\":\"a9\",\"title\":\"Beach\"}]}";
                } else {
                    response = "{}";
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
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // The previous URLs are kept in the fields declared below so teardown can restore them.
        oldBaseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        oldImGroupUrl = CloudalbumConfig.INSTANCE.getImGroupUrl();
        CloudalbumConfig.INSTANCE.setBaseUrl(host + "/v0.1");
        CloudalbumConfig.INSTANCE.setImGroupUrl(host + "/im");
    }

    private String oldBaseUrl;
    private String oldImGroupUrl;

    @After
    public void stopServer() {
        server.stop(0);
        CloudalbumConfig.INSTANCE.setBaseUrl(oldBaseUrl);
        CloudalbumConfig.INSTANCE.setImGroupUrl(oldImGroupUrl);
        UCManager.getInstance().logoutForce();
    }

    /**
     * Waits up to 100 rounds of 30 ms, idling the main looper each time, until the adapter has at
     * least count items. It does not fail on timeout; the assertions after it do. It then measures
     * the list and lays it out at 480 by 800 so getChildAt returns rows.
     */
    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void memberContainerShowsMemberAlbumsThenMembers() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudalbumGroupMemberContainerFragment fragment = new CloudalbumGroupMemberContainerFragment();
        fragment.setOwnerUri("7");
        fragment.setOwnerType("owner_type_group");
        // commitNow attaches the fragment synchronously, and idling runs the work it posts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView albums = (RecyclerView) activity.findViewById(R.id.recyclerview_albums);
        // The first tab's child fragment, tagged "albumFrag", lists the member albums.
        waitFor(albums, 1);
        assertEquals("Sports day", ((TextView) albums.getChildAt(0).findViewById(R.id.tv_portfolio_title)).getText().toString());
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("albumFrag") instanceof CloudalbumGroupMemberAlbumFragment);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Selecting tab 1 swaps in the member list, tagged "memberFrag".
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView members = (RecyclerView) activity.findViewById(R.id.recyclerView);
        waitFor(members, 2);
        assertEquals(2, members.getAdapter().getItemCount());
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("memberFrag") instanceof CloudalbumGroupMemberListFragment);
        // Row 1 is member 502, whose name is shown as the member's uri.
        assertEquals("502", ((TextView) members.getChildAt(1).findViewById(R.id.tv_member_name)).getText().toString());

        members.getChildAt(1).performClick();
        // The start is read from the application's shadow, since the click starts the activity
        // from the fragment's context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CloudalbumMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("502", next.getStringExtra(CloudalbumAbsFragment.KEY_OWNER_URI));
    }

    @Test
    public void refreshDuringAPageRequestShowsEachAlbumOnce() throws Exception {
        // The latch is set before the fragment is added, so the first member-album request is held
        // while onRefresh issues a second one.
        CountDownLatch held = new CountDownLatch(1);
        heldAlbumPage = held;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudalbumGroupMemberContainerFragment fragment = new CloudalbumGroupMemberContainerFragment();
        fragment.setOwnerUri("7");
        fragment.setOwnerType("owner_type_group");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ((CloudalbumGroupMemberAlbumFragment) fragment.getChildFragmentManager().findFragmentByTag("albumFrag")).onRefresh();
        // The latch is released only after the refresh, so the held first-page answer arrives
        // during or after it.
        held.countDown();
        RecyclerView albums = (RecyclerView) activity.findViewById(R.id.recyclerview_albums);
        // Asks for 2 so waitFor runs its full time and any duplicate row has the chance to appear;
        // the server's one album must still show once.
        waitFor(albums, 2);
        assertEquals(1, albums.getAdapter().getItemCount());
    }

    @Test
    public void ownerAlbumsOpenThePhotoList() throws Exception {
        // As in the other tests, the sign-in callback ignores every outcome.
        UCManager.getInstance().login("album-viewer", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudalbumMainActivity.class);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, "502");
        // A user owner goes to the plain album list, which the server answers with a9 "Holiday".
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, "owner_type_user");
        CloudalbumMainActivity main = Robolectric.buildActivity(CloudalbumMainActivity.class, intent).setup().get();
        RecyclerView albums = (RecyclerView) main.findViewById(R.id.recyclerview_albums);
        waitFor(albums, 1);
        assertEquals("Holiday", ((TextView) albums.getChildAt(0).findViewById(R.id.tv)).getText().toString());

        albums.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudalbumlPhotoListActivity.class.getName(), open.getComponent().getClassName());
        // The album is handed to the photo list as the Parcelable "album" extra.
        assertEquals("a9", ((Album) open.getParcelableExtra("album")).getAlbumId());

        // The photo list is built from the captured intent, so it loads the photos of album a9.
        CloudalbumlPhotoListActivity photos = Robolectric.buildActivity(CloudalbumlPhotoListActivity.class, open).setup().get();
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.recyclerView);
        waitFor(grid, 1);
        assertEquals("Beach", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_photo_title)).getText().toString());
    }
}
