/*
 * Drives the app from its launcher to the main page, taps the fifth tab, and follows the intent it
 * starts into the life home page, then checks that page's head and function rows. A local HTTP
 * server stands in for the user host: card paths answer a level and title, the functions path
 * answers two entries, and anything else gets an empty object. Each test either signs in or not
 * before opening the tab. Teardown destroys the opened pages first, then signs out, restores the
 * host and stops the server.
 */
package com.nd.pbl.pblcomponent.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.party.home.LaunchActivity;
import com.nd.component.MainContainerActivity;
import com.nd.module_im.im.activity.RecentContactActivity;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.LifeEnvironment;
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
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The main page's 我 tab opens the life home page with the sections the maps turn on; the head and
 * the functions come from a server on this machine (the component's userHost).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    private HttpServer server;
    private String oldHost;
    /**
     * Kept as fields so tearDown can finish their lifecycles.
     */
    private ActivityController<MainContainerActivity> main;
    private ActivityController<LifeHomeActivity> me;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String response = "{}";
                if (path.startsWith("/v0.1/cards/")) {
                    response = "{\"user\":{\"level\":3,\"title\":\"Volunteer\",\"cexp\":10,\"gap\":40}}";
                } else if (path.equals("/v0.1/functions")) {
                    response = "{\"funcs\":[{\"title\":\"Messages\",\"url\":\"cmp://com.nd.social.im/chat_list\"},"
                            + "{\"title\":\"Study\",\"url\":\"cmp://com.nd.hy.elearning/forcestudy\"}]}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                // The content length is the encoded byte count, so multi-byte text would still be
                // sent in full.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        oldHost = LifeEnvironment.USER_HOST;
        // The port is only known after binding to port 0, so the host is built here rather than
        // fixed in advance.
        LifeEnvironment.USER_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // me is set only after openMeTab gets past its class assertion, so it can still be null
        // here.
        if (me != null) {
            me.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        UCManager.getInstance().logoutForce();
        LifeEnvironment.USER_HOST = oldHost;
        server.stop(0);
    }

    /** The launcher, the main page, a tap on its 我 tab, and the page that tap opens. */
    private LifeHomeActivity openMeTab() {
        // The launcher's first started intent is what opens the main page; building the main page
        // from that intent keeps whatever extras the launcher set.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        main = Robolectric.buildActivity(MainContainerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        // The tab bar is taken as the first child of the content view, and index 4 is the fifth
        // tab, so a change in layout order changes which tab is tapped.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0);
        tabs.getChildAt(4).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        // Fails early if the tab opened another page, before any page is built from the intent.
        assertEquals(LifeHomeActivity.class.getName(), opened.getComponent().getClassName());
        me = Robolectric.buildActivity(LifeHomeActivity.class, opened).setup();
        return me.get();
    }

    /**
     * Polls up to 100 times at 30 ms, draining the main looper each round. On timeout it returns
     * quietly and leaves the failure to the assertions that follow. contentEquals compares against
     * whatever CharSequence the view holds.
     */
    private static void waitFor(TextView text, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !expected.contentEquals(text.getText()); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signedInTheHeadAndTheFunctionsShow() throws Exception {
        // Signs in before the page opens, so the head shows the signed-in name rather than the
        // guest text.
        UCManager.getInstance().login("Lin Mei", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
        LifeHomeActivity page = openMeTab();
        TextView level = (TextView) page.findViewById(R.id.starapp_life_fragment_head_level_tv);
        LinearLayout funcs = (LinearLayout) page.findViewById(R.id.funcs_ll);
        waitFor((TextView) page.findViewById(R.id.starapp_life_fragment_head_nick_tv), "Lin Mei");
        waitFor(level, "3");
        // The rows arrive separately from the head, so they are waited for on their own.
        for (int i = 0; i < 100 && funcs.getChildCount() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Lin Mei", ((TextView) page.findViewById(R.id.starapp_life_fragment_head_nick_tv)).getText().toString());
        assertEquals("3", level.getText().toString());
        assertEquals("Volunteer", ((TextView) page.findViewById(R.id.starapp_life_fragment_head_honor)).getText().toString());
        assertEquals(2, funcs.getChildCount());
        // On this page each function row is itself a TextView, unlike the other-home page, where
        // the title sits inside a row view.
        assertEquals("Messages", ((TextView) funcs.getChildAt(0)).getText().toString());
        assertEquals("Study", ((TextView) funcs.getChildAt(1)).getText().toString());
        // Tapping the first row follows its component link, and the activity it starts must be the
        // recent-contacts page.
        funcs.getChildAt(0).performClick();
        assertEquals(RecentContactActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheHeadShowsTheGuest() throws Exception {
        // No sign-in here, and every test signs out in tearDown, so the head is expected to show
        // the guest.
        LifeHomeActivity page = openMeTab();
        TextView nick = (TextView) page.findViewById(R.id.starapp_life_fragment_head_nick_tv);
        waitFor(nick, "Guest");
        assertEquals("Guest", nick.getText().toString());
        // the login entry opens the sign-in component's login page
        page.findViewById(R.id.starapp_life_fragment_head_img).performClick();
        assertEquals("com.nd.sdp.party.login.activity.PartyLoginActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
