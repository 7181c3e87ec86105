/*
 * Drives a LoadRequest by hand through success, progress and error, recording each listener
 * callback as a string. The assertions show several rules. The state code is 2 after a success and
 * -1 after an error. After setCheckModify(true), willCheckModify answers true once and false on
 * the next call. A second success marks the remote as checked. Every success adds one finish
 * event.
 */
package com.velsavan.android.monet.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadRequestTest {

    @Test
    public void checkedRequestWalksItsStatesAndTellsItsListener() {
        final List<String> events = new ArrayList<>();
        LoadRequest<String> request = new LoadRequest<>(new LoadContext(RuntimeEnvironment.getApplication()),
                "http://localhost/a.png", "target");
        request.addProcessor(new LoadListener() {
            public void onProgress(long current, long total) { events.add("progress " + current + "/" + total); }
            public void onFinish(LoadResult result) { events.add("finish"); }
            public void onException(LoadException e) { events.add("error " + e.getMessage()); }
        });
        request.setCheckModify(true);

        request.handleSuccess();
        assertEquals(2, request.getState());
        assertTrue(request.isShowResult());
        assertTrue(request.willCheckModify());
        assertFalse(request.willCheckModify());
        request.handleSuccess();
        assertTrue(request.hasCheckedRemote());

        request.handleProgress(5, 10);
        // Idling the main looper here lets a progress event queued on it reach the listener before
        // the error is handled. That keeps the expected order, with progress 5/10 ahead of error
        // gone.
        ShadowLooper.idleMainLooper();
        request.handleError(new IOException("gone"));
        assertEquals(-1, request.getState());
        assertEquals("[finish, finish, progress 5/10, error gone]", events.toString());
    }
}
