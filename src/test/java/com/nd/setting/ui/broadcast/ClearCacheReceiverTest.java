/*
 * Checks the two ends of automatic cache clearing. The settings component found by its id arms an
 * alarm when initialised, and a ring of ClearCacheReceiver, once the clearing is due, starts
 * AutoClearCacheService with the trigger value and tag and moves the next clearing forward by the
 * interval.
 */
package com.nd.setting.ui.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nd.setting.guide.SettingComponent;
import com.nd.setting.ui.cachemanager.AutoClearCacheService;
import com.nd.smartcan.appfactory.AppFactory;
import com.sdp.nd.social.settingui.ClearCacheAlarmUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings component arms the clear-cache alarm; when it rings and the clearing is due, the
 * receiver starts the clear-cache service and arms the next alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheReceiverTest {

    @Test
    public void settingComponentFromTheMapsArmsTheAlarm() {
        // The component is looked up by id from the host's component maps, so this also checks
        // that the id maps to SettingComponent.
        Object component = AppFactory.instance().getComponent("com.nd.social.appsetting");
        assertTrue(String.valueOf(component), component instanceof SettingComponent);
        // the host keeps one component for the whole run; started again in this test's app, it arms its alarm
        ((SettingComponent) component).setContext(RuntimeEnvironment.getApplication());
        ((SettingComponent) component).onInit();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void dueAlarmStartsTheClearingAndRearms() {
        Application app = RuntimeEnvironment.getApplication();
        // Start time one second in the past with a 5000 ms interval, so the first ring finds the
        // clearing due.
        ClearCacheAlarmUtil.setAlarm(app, System.currentTimeMillis() - 1000, 5000);
        Intent ring = new Intent();
        ring.putExtra("intervalMillis", 5000L);

        new ClearCacheReceiver().onReceive(app, ring);

        // getNextStartedService removes the intent it returns, so the later null check sees only
        // services started after this.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoClearCacheService.class.getName(), started.getComponent().getClassName());
        assertEquals(SettingComponent.getmMaxClearCacheTriggerValue(),
                started.getLongExtra("MAX_CLEAR_CACHE_TRIGGER_VALUE", -1));
        // The tag is matched as spelled, ATUO included.
        assertEquals("ATUO_CLEAR_CACHE_TAG", started.getStringExtra("AUTO_CLEAR_CACHE_KEY"));
        // the next clearing is five seconds away, so a ring now clears nothing
        new ClearCacheReceiver().onReceive(app, ring);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
