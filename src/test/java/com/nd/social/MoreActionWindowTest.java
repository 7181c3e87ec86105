/*
 * Tests the post more-actions popup under Robolectric against an in-process HTTP server on a free
 * loopback port. Setup writes that server's address into the weibo component's microblog_url,
 * reaching the config bean's private property map by reflection, and re-runs the component's
 * onInit; teardown restores the old value and re-initialises again. Each test shows the popup on
 * the activity's decor view and clicks its first bottom row. It then waits for the toast and
 * checks the method and path the server last recorded.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.dialog.MoreActionWindow;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * A post's more-actions popup: on someone else's post it reports the post, on the user's own it deletes
 * the post after asking (the weibo service is a local server here).
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActionWindowTest {

    private HttpServer server;
    /**
     * Written by the server's handler thread and read on the test thread, so it is volatile to
     * make the handler's write visible to the assertions.
     */
    private volatile String lastRequest;
    /**
     * Whatever put returned for microblog_url, possibly null if the key was absent; stopServer
     * puts it back.
     */
    private Object oldUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the real one is read back through
        // getAddress; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only method and path are kept, without the query, so a delete is recorded as
                // "DELETE /v0.1/microblogs/m5".
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
                // Every request gets this same JSON body, whatever its path or method.
                byte[] bytes = "{\"id\":\"m5\"}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The declared length equals the byte count, so the client reads the body exactly;
                // close ends the exchange.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // The URL ends in /v0.1/, which is why the asserted paths start with that segment.
        oldUrl = properties().put("microblog_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
        // The component is re-initialised after its property changes; both tests rely on this for
        // their requests to reach this server.
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> properties() throws Exception {
        // The returned map is the bean's own field value, so puts into it change the component's
        // live configuration.
        ConfigBean bean = (ConfigBean) AppFactory.instance().getComponent("com.nd.social.weibo").getComponentConfigBean();
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(bean);
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        properties().put("microblog_url", oldUrl);
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    /**
     * Reads the private mPopupWindow of MoreActionWindow so the test can check whether it is
     * showing and find its rows.
     */
    private static PopupWindow popup(MoreActionWindow window) throws Exception {
        Field field = MoreActionWindow.class.getDeclaredField("mPopupWindow");
        field.setAccessible(true);
        return (PopupWindow) field.get(window);
    }

    private static String awaitToast() throws InterruptedException {
        // Polls up to 100 times at 50 ms (about 5 s), idling the main looper each pass so
        // callbacks posted from the request thread run. It returns null if no toast ever appears.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void othersPostIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m5\",\"mid\":5}", MicroblogInfoExt.class);
        // With false the first bottom row reads Report, as asserted below.
        MoreActionWindow window = new MoreActionWindow(activity, post, false);
        window.show(activity.getWindow().getDecorView());
        PopupWindow popup = popup(window);
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals("Report", ((TextView) content.findViewById(R.id.tvBottomOne)).getText().toString());

        // The popup is dismissed on the click itself, before the server has answered.
        content.findViewById(R.id.llBottomOne).performClick();
        assertFalse(popup.isShowing());
        assertEquals("Reported", awaitToast());
        // The report path is built from the post's id, m5.
        assertEquals("POST /v0.1/microblogs/m5/reports", lastRequest);
    }

    @Test
    public void ownPostIsDeletedAfterAsking() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MicroblogInfoExt post = new ObjectMapper().readValue("{\"id\":\"m5\",\"mid\":5}", MicroblogInfoExt.class);
        // With true the first row leads to a confirmation dialog rather than a request.
        MoreActionWindow window = new MoreActionWindow(activity, post, true);
        window.show(activity.getWindow().getDecorView());
        popup(window).getContentView().findViewById(R.id.llBottomOne).performClick();

        // The confirmation is the latest dialog shown; only its positive button sends the delete.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Deleted", awaitToast());
        assertEquals("DELETE /v0.1/microblogs/m5", lastRequest);
        // After a successful delete the hosting activity is finishing.
        assertTrue(activity.isFinishing());
    }
}
