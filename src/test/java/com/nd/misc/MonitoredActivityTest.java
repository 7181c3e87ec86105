/*
 * Checks that MonitoredActivity reports its lifecycle to registered listeners. The activity is
 * created first, one listener is added twice, and the controller then drives the activity from
 * start to destroy.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;

import com.nd.android.sdp.common.cropimage.MonitoredActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The crop screens' base activity tells its listeners about its lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitoredActivityTest {

    @Test
    public void listenersHearStartStopAndDestroy() {
        // create() runs before any listener is added, so onActivityCreated is never heard and
        // "created" never appears in the list.
        ActivityController<MonitoredActivity> controller = Robolectric.buildActivity(MonitoredActivity.class).create();
        final List<String> events = new ArrayList<String>();
        MonitoredActivity.ActivityLifecycleListener listener = new MonitoredActivity.ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(MonitoredActivity activity) {
                events.add("created");
            }

            @Override
            public void onActivityDestroyed(MonitoredActivity activity) {
                events.add("destroyed");
            }

            @Override
            public void onActivityStarted(MonitoredActivity activity) {
                events.add("started");
            }

            @Override
            public void onActivityStopped(MonitoredActivity activity) {
                events.add("stopped");
            }
        };
        controller.get().addListener(listener);
        // The same listener is added a second time, and the expected list holds each event once,
        // so a duplicate add must not cause double calls.
        controller.get().addListener(listener);
        // resume and pause have no callbacks in this listener, which leaves only started, stopped
        // and destroyed.
        controller.start().resume().pause().stop().destroy();
        assertEquals("[started, stopped, destroyed]", events.toString());
    }
}
