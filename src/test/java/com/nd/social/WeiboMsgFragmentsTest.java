/*
 * Hosts each message list fragment in a FragmentActivity built by Robolectric, against a local
 * HTTP server that answers the comments, praises and at_me paths with one item each. Every item
 * embeds the same post by uid 8, and guest names are stored for uids 7 and 8. The helper open
 * waits until the first real row has its user, then asserts that the adapter holds a header, one
 * item and a footer. tearDown relies on open having set controller, so every test must call open
 * exactly once.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.ListAdapter;

import com.nd.android.pagesdk.dao.GuestUserDao;
import com.nd.android.weiboui.bean.MicroblogCommentExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.fragment.MsgCommentListFragment;
import com.nd.android.weiboui.fragment.MsgPraiseListFragment;
import com.nd.android.weiboui.fragment.MsgTopicInfoAtListFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The weibo message lists (comments, praises and mentions the user received) load their first page from
 * the weibo service (a local one here), then show the users the look-up found.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboMsgFragmentsTest {

    /**
     * One post, by uid 8 with irt_id 31, reused as the microblog inside every list answer.
     */
    private static final String POST = "{\"id\":\"m1\",\"mid\":5,\"uid\":8,\"content\":\"My post\",\"irt_id\":31}";

    private HttpServer server;
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Chooses the answer by path suffix; any other path gets an empty object.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = path.endsWith("/comments/received")
                    ? "{\"items\":[{\"id\":\"c1\",\"content\":\"Nice\",\"uid\":7,\"cmt_id\":11,\"microblog\":" + POST + "}]}"
                    : path.endsWith("/praises/received") ? "{\"items\":[{\"uid\":7,\"irt_id\":21,\"microblog\":" + POST + "}]}"
                    : path.endsWith("/microblogs/at_me") ? "{\"items\":[" + POST + "]}" : "{}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        MicroblogManager.INSTANCE.setMicroblogUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
        // Uid 7 is the user who comments and praises and uid 8 is the post's author, so each test
        // can check which name the list found.
        new GuestUserDao("").putUserName(7L, "Visitor Seven");
        new GuestUserDao("").putUserName(8L, "Author Eight");
    }

    @After
    public void tearDown() {
        // Tears down the activity built in open before the server stops, so no load is left
        // pointed at it.
        controller.pause().stop().destroy();
        // Clears the base URL, so later tests do not reach this stopped server.
        MicroblogManager.INSTANCE.setMicroblogUrl(null);
        server.stop(0);
    }

    /** Opens fragment and waits until its first item (after the header) has its user. */
    private Object open(ListFragment fragment, Callable<Boolean> loaded) throws Exception {
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its list view exists before polling
        // starts.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, (Fragment) fragment).commitNow();
        // Polls up to 100 times, 50 ms apart, idling the main looper so that the load results and
        // the user look-ups get delivered.
        for (int i = 0; i < 100 && !loaded.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ListAdapter adapter = fragment.getListView().getAdapter();
        assertEquals(3, adapter.getCount()); // header, the one item, footer
        return adapter.getItem(1);
    }

    /**
     * Gives null until the adapter holds exactly three rows, so the loaded checks stay false while
     * the list is still empty.
     */
    private static Object first(ListFragment fragment) {
        ListAdapter adapter = fragment.getListView().getAdapter();
        return adapter.getCount() == 3 ? adapter.getItem(1) : null;
    }

    @Test
    public void commentsReceived() throws Exception {
        final MsgCommentListFragment fragment = MsgCommentListFragment.newInstance(1);
        // Waits for the user as well as the row, because the user look-up finishes after the row
        // first appears.
        MicroblogCommentExt comment = (MicroblogCommentExt) open(fragment, () -> first(fragment) != null
                && ((MicroblogCommentExt) first(fragment)).getUser() != null);
        assertEquals("Visitor Seven", comment.getUser().getNickname());
        // cmt_id 11 comes straight from the served comment.
        assertEquals(11L, comment.getCmtId());
        // The embedded post's author resolves to the name stored for uid 8.
        assertEquals("Author Eight", comment.getMicroblogInfoExt().getUser().getNickname());
        fragment.getListView().performItemClick(null, 1, 0); // reply or open the post
        // The click must open a dialog with two choices.
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
    }

    @Test
    public void praisesReceived() throws Exception {
        final MsgPraiseListFragment fragment = MsgPraiseListFragment.newInstance(0);
        MicroblogInterActionExt praise = (MicroblogInterActionExt) open(fragment, () -> first(fragment) != null
                && ((MicroblogInterActionExt) first(fragment)).getUser() != null);
        assertEquals("Visitor Seven", praise.getUser().getNickname());
        // The praise keeps the embedded post, whose id m1 comes from POST.
        assertEquals("m1", praise.getMicroblogInfoExt().getId());
    }

    @Test
    public void mentionsReceived() throws Exception {
        final MsgTopicInfoAtListFragment fragment = new MsgTopicInfoAtListFragment();
        MicroblogInfoExt microblog = (MicroblogInfoExt) open(fragment, () -> first(fragment) != null
                && ((MicroblogInfoExt) first(fragment)).getUser() != null);
        assertEquals("Author Eight", microblog.getUser().getNickname());
        // The mention is the post itself, so its irt_id is the 31 from POST.
        assertEquals(31L, microblog.getIrtId());
    }
}
