/*
 * Starts a local HTTP server on a free port and points the life component's user host at it, so
 * the home pages load canned card and function JSON. Setup also clears the register lock so
 * commands run at once, and signs in a user. Teardown signs out, restores the old host and stops
 * the server. The test opens another user's home page and polls the main looper until the two
 * functions from the server appear as rows.
 */
package com.nd.pbl.pblcomponent.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.LifeEnvironment;
import com.nd.pbl.pblcomponent.command.BaseCmd;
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
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The host creates the life component from the maps and its "me" page opens the life home page;
 * the home pages show the card (the head, LifeHomeHeadFragment) and functions a server on this machine gives.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeHomeScreensTest {

    private HttpServer server;
    private String oldHost;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Any other path gets an empty object, so requests the test does not cover still
                // succeed with status 200.
                String response = "{}";
                // Card paths end with an id, so they are matched by prefix; the functions list has
                // one fixed path.
                if (path.startsWith("/v0.1/cards/")) {
                    response = "{\"user\":{\"level\":7,\"title\":\"Gardener\",\"cexp\":30,\"gap\":60,\"levelbg\":\"2\"},"
                            + "\"items\":[{\"code\":\"flower\",\"value\":\"12\",\"link\":\"cmp://x/y\"}]}";
                } else if (path.equals("/v0.1/functions")) {
                    response = "{\"funcs\":[{\"title\":\"Photos\",\"url\":\"cmp://album/list?uid=#uid#\"},"
                            + "{\"title\":\"Badges\",\"url\":\"cmp://badge/list\"}]}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length passed is the byte count after UTF-8 encoding, not the string length,
                // so the body matches its declared size.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Saved so tearDown can put it back, since the host is a static field that other tests
        // also read.
        oldHost = LifeEnvironment.USER_HOST;
        LifeEnvironment.USER_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        // With the lock left set the page's commands would wait, and the rows would not arrive
        // within the polling window.
        BaseCmd.setRegisterLock(false);
        UCManager.getInstance().login("life-user", "secret", null, "org", null, null, null, new LoginCallback() {
            @Override public void onSuccess(CurrentUser currentUser) { }
            @Override public void onFailed(AccountException e) { }
            @Override public void onCanceled() { }
        });
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logoutForce();
        LifeEnvironment.USER_HOST = oldHost;
        server.stop(0);
    }

    @Test
    public void otherHomeShowsTheUsersFunctions() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeOtherHomeActivity.class);
        intent.putExtra("uid", "4242");
        // send_msg is passed as a string, not a boolean; with it the page shows the send-message
        // button and hides add-friend, as asserted below.
        intent.putExtra("send_msg", "true");
        ActivityController<LifeOtherHomeActivity> controller =
                Robolectric.buildActivity(LifeOtherHomeActivity.class, intent).setup();
        LifeOtherHomeActivity activity = controller.get();
        LinearLayout funcs = (LinearLayout) activity.findViewById(R.id.funcs_ll);
        // Polls at most 100 rounds of 30 ms, about three seconds, draining the main looper each
        // round so the server's answer can reach the layout.
        for (int i = 0; i < 100 && funcs.getChildCount() < 2; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, funcs.getChildCount());
        assertEquals("Photos", ((TextView) funcs.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.send_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_friend).getVisibility());
        // Runs the rest of the lifecycle so the activity does not stay alive into the next test.
        controller.pause().stop().destroy();
    }
}
