/*
 * Runs anonymous subclasses of the screens' base task with fixed results and records, in order,
 * every call the task makes on a stub view and on its callback. The stub view and the callback
 * append to one shared events list. The callback also keeps the result it was given, which the run
 * helper polls for while draining the main looper. The expected orders show how the call style and
 * the result type choose the view calls.
 */
package com.nd.sdf.activityui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.sdf.activity.module.base.ICollectionResult;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity screens' tasks report their result to the screen's view (no-data, reload, network error)
 * and then to their callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ActBaseTaskTest {

    /**
     * Shared by the view and the callback so the assertions can check the order of their calls
     * relative to each other.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by the callback; run clears it first and waits until it is non-null, so a task that
     * never reaches the callback ends the wait after about three seconds.
     */
    private Object delivered;

    private final IActProcessView4Task view = new IActProcessView4Task() {
        @Override public void showLoading() { events.add("loading"); }
        @Override public void dismissLoading() { events.add("dismiss"); }
        @Override public void processReloadViewDisplay(boolean show) { events.add("reload:" + show); }
        @Override public void processNoDataViewDisplay(boolean show, String message) { events.add("nodata:" + show + ":" + message); }
        @Override public void showErrorNetworkView() { events.add("network"); }
    };

    private final ActAsyncTaskCallback callback = new ActAsyncTaskCallback() {
        @Override
        public void processOnPostExecute(int what, ActCallStyle style, Object in) {
            events.add("callback:" + what);
            delivered = in;
        }
    };

    private void run(ActCallStyle style, final Object result) throws InterruptedException {
        delivered = null;
        // The 7 passed here comes back as what in the callback, which is why each event list ends
        // with callback:7.
        ActBaseTask task = new ActBaseTask(RuntimeEnvironment.getApplication(), view, 7, style, callback) {
            @Override
            protected String getSubTag() {
                return "test";
            }

            @Override
            protected Object doInBackground(Object... params) {
                return result;
            }
        };
        task.doExecute(new Object[0]);
        // Up to 300 rounds of 10 ms; each round runs the main-thread work posted after the
        // background step.
        for (int i = 0; i < 300 && delivered == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A minimal collection result whose data flag is chosen by the caller and whose no-data text
     * is fixed.
     */
    private static ICollectionResult list(final boolean hasData) {
        return new ICollectionResult() {
            @Override public boolean hasData() { return hasData; }
            @Override public String getNodataTips() { return "No activities"; }
        };
    }

    @Test(timeout = 20000)
    public void aListResultTellsTheViewWhetherItHoldsData_exceptOnLoadMore() throws Exception {
        run(ActCallStyle.CALL_STYLE_INIT, list(false));
        // With init style and an empty list, the order is loading, dismiss, the no-data call
        // carrying the list's tips, reload, then the callback.
        assertEquals(Arrays.asList("loading", "dismiss", "nodata:false:No activities", "reload:true", "callback:7"), events);

        events.clear();
        ICollectionResult more = list(false);
        run(ActCallStyle.CALL_STYLE_LOADMORE, more);
        // Load-more skips both the loading call and the no-data call. It still dismisses, asks for
        // reload and delivers the same result object.
        assertEquals(Arrays.asList("dismiss", "reload:true", "callback:7"), events);
        assertSame(more, delivered);
    }

    @Test(timeout = 20000)
    public void failuresShowTheirErrorViewAndStillReachTheCallback() throws Exception {
        ResourceException offline = new ResourceException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED);
        run(ActCallStyle.CALL_STYLE_INIT, offline);
        // A connection-failure resource exception shows the network view instead of making any
        // reload call.
        assertEquals(Arrays.asList("loading", "dismiss", "network", "callback:7"), events);
        assertSame(offline, delivered);

        events.clear();
        DaoException refused = new DaoException(403, "forbidden");
        run(ActCallStyle.CALL_STYLE_INIT, refused);
        // A 403 DAO exception instead asks for reload with false; both failures still reach the
        // callback unchanged.
        assertEquals(Arrays.asList("loading", "dismiss", "reload:false", "callback:7"), events);
        assertSame(refused, delivered);
    }
}
