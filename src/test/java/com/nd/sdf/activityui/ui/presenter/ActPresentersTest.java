/*
 * Starts an in-process HTTP server on the loopback address and points the process-wide SDK base
 * URL at it. Each test then runs one presenter against a view that only records its callbacks. The
 * single handler answers any path ending in activityTypes with a two-item type list and every
 * other path with a time object, so one server serves both tests. Results are checked after
 * waitFor has slept and drained the main looper until a result or error shows up. The server is
 * stopped and the base URL cleared after each test.
 */
package com.nd.sdf.activityui.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdf.activity.service.lbs.IActLocation;
import com.nd.sdf.activityui.ui.view.IActActivityView;
import com.nd.sdp.entiprise.activity.sdk.ActivityOperator;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.sdp.entiprise.activity.sdk.type.model.ActivityType;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The activity screen's presenters load the type list and the server time from a local activity service
 * and hand them to the attached view.
 */
@RunWith(RobolectricTestRunner.class)
public class ActPresentersTest {

    private HttpServer mServer;
    /**
     * mTypes, mTime and mError stay null until a view callback sets one, and waitFor stops as soon
     * as any of them is non-null.
     */
    private ArrayList<ActivityType> mTypes;
    private TimeModel mTime;
    private Throwable mError;

    /**
     * Both error callbacks and showError share mError, so any failure ends the wait early and
     * shows up in the assertion message.
     */
    private final IActActivityView mView = new IActActivityView() {
        @Override public void showCurrentArea(IActLocation iActLocation) { }
        @Override public void showUnknownArea() { }
        @Override public void handleActivityTypeList(ArrayList<ActivityType> list) { mTypes = list; }
        @Override public void handleActivityTypeListError(Throwable throwable) { mError = throwable; }
        @Override public void handleServerTime(TimeModel timeModel) { mTime = timeModel; }
        @Override public void handleServerTimeError(Throwable throwable) { mError = throwable; }
        @Override public void showError(Throwable e) { mError = e; }
    };

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            // Routing is by path suffix alone: the type request ends in activityTypes, and any
            // other request, including the server-time one, gets the ms_format body.
            String json = exchange.getRequestURI().getPath().endsWith("activityTypes")
                    ? "{\"count\":2,\"items\":[{\"id\":\"t1\",\"type_id\":7,\"type_name\":\"Study\"},"
                    + "{\"id\":\"t2\",\"type_id\":8,\"type_name\":\"Sport\"}]}"
                    : "{\"ms_format\":1700000000123}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length equals the body's byte count, so the client reads exactly this
            // body; close() then ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        // The real port is read back from the bound address, since 0 asked the system to choose
        // one.
        ActSdkCfg.getInstance().setBaseUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + "/v1/");
    }

    @After
    public void stopServer() {
        mServer.stop(0);
        // ActSdkCfg is shared across the process, so the URL of this now-stopped server is cleared
        // before the next test.
        ActSdkCfg.getInstance().setBaseUrl("");
    }

    private void waitFor() throws InterruptedException {
        // The loop runs up to 100 rounds of 50 ms, about five seconds. If nothing arrives it
        // simply ends, and the assertNotNull below fails with the error text.
        for (int i = 0; i < 100 && mTypes == null && mTime == null && mError == null; i++) {
            Thread.sleep(50);
            // Callbacks posted to the main thread run only when the looper is idled here, so
            // without this the view would never be told.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void typeListReachesTheView() throws Exception {
        ActActivityTypePresenter presenter = new ActActivityTypePresenter(ActivityOperator.instance());
        // Attaching comes before the request so the result has a view to reach.
        presenter.onViewAttach(mView);
        presenter.getActivityTypeList();
        waitFor();
        // mError goes into the message, so a failed call shows its exception rather than just a
        // missing list.
        assertNotNull("no type list: " + mError, mTypes);
        assertEquals(2, mTypes.size());
        // Index 1 is the second served item, type_name Sport. This shows order is kept and
        // type_name lands in getTypeName.
        assertEquals("Sport", mTypes.get(1).getTypeName());
    }

    @Test
    public void serverTimeReachesTheView() throws Exception {
        ActServerTimePresenter presenter = new ActServerTimePresenter(ActivityOperator.instance());
        presenter.onViewAttach(mView);
        presenter.getServerTimeModel();
        waitFor();
        assertNotNull("no time: " + mError, mTime);
        // The expected value is the exact served ms_format, so it must pass through as a long with
        // no loss.
        assertEquals(1700000000123L, mTime.getMsFormat());
    }
}
