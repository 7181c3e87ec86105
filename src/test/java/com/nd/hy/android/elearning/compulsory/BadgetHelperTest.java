/*
 * Drives the shared BadgetHelper.INSTANCE. Each test calls init with an in-e-learning flag and a
 * component id, registers Recorder listeners under page names, and calls changeBadget. It then
 * checks which recorder saw the change. With init(false, ...) only "main" receives a change; with
 * init(true, ...) "forcestudy" does. The last test sends the drag-tab event and checks that
 * TodayTaskIsDragCache, keyed by the current user id, now holds true for today's date.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nd.hy.android.elearning.compulsory.view.utils.TimeFormat;
import com.nd.hy.android.elearning.compulsory.view.utils.TodayTaskIsDragCache;
import com.nd.hy.android.elearning.compulsory.view.utils.UCManagerUtil;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * The compulsory-study badge handler: badge changes reach the listener of the page the app uses
 * (main, or forcestudy inside e-learning), and dragging the task tab is remembered for the day.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgetHelperTest {

    /**
     * Keeps only the last change it was given; a null status means onChange was never called.
     */
    private static class Recorder implements IBadgetChangeListener {
        String page;
        BadgetStatus status;

        @Override
        public void onChange(String pageName, BadgetStatus status) {
            this.page = pageName;
            this.status = status;
        }
    }

    @Test
    public void changesReachTheRegisteredPageOnly() {
        // With false and the force-learning id, only the "main" page is expected to get changes,
        // even though "forcestudy" is also registered.
        BadgetHelper.INSTANCE.init(false, "com.nd.sdp.elearning.force-learning");
        Recorder main = new Recorder();
        Recorder other = new Recorder();
        BadgetHelper.INSTANCE.registerBadgetChange("main", main);
        BadgetHelper.INSTANCE.registerBadgetChange("forcestudy", other);

        BadgetHelper.INSTANCE.changeBadget("main", "3", true, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        BadgetHelper.INSTANCE.changeBadget("forcestudy", "1", true, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        assertEquals("main", main.page);
        assertEquals("3", main.status.getMessage());
        assertTrue(main.status.isVisible());
        assertTrue(main.status.isOpenAnimation());
        // The "forcestudy" recorder is registered but never called in this setup.
        assertNull(other.status);

        BadgetHelper.INSTANCE.unRegisterBadgetChange("main", main);
        // After unregistering, this hide change must not reach the recorder, so it still shows the
        // earlier message "3".
        BadgetHelper.INSTANCE.changeBadget("main", "", false, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        assertEquals("3", main.status.getMessage());
    }

    @Test
    public void insideElearningTheForcestudyPageGetsTheBadge() {
        BadgetHelper.INSTANCE.init(true, "com.nd.hy.elearning");
        Recorder forcestudy = new Recorder();
        BadgetHelper.INSTANCE.registerBadgetChange("forcestudy", forcestudy);
        BadgetHelper.INSTANCE.changeBadget("forcestudy", "2", true, ProtocolConstant.TYPE_BADGET.HAVE_MSG);
        assertEquals("2", forcestudy.status.getMessage());
        // Unregisters so the listener does not linger on the singleton that other tests share.
        BadgetHelper.INSTANCE.unRegisterBadgetChange("forcestudy", forcestudy);
    }

    @Test
    public void draggingTheTaskTabIsRememberedForToday() {
        // Today's date in the TimeFormat.formatToYmd form, the same key the cache is read with
        // before and after the event.
        String today = TimeFormat.formatToYmd(new Date().getTime());
        TodayTaskIsDragCache cache = new TodayTaskIsDragCache(RuntimeEnvironment.application,
                "" + UCManagerUtil.INSTANCE.getUserId());
        assertFalse(cache.getIsDragCache(today));
        // An empty MapScriptable is enough here; the event name alone must set today's drag flag.
        BadgetHelper.INSTANCE.receiveEvent(RuntimeEnvironment.application, "event_send_drag_tab_count", new MapScriptable());
        assertTrue(cache.getIsDragCache(today));
    }
}
