/*
 * Checks the notification settings screen (ComCfgActivity). It must be reachable both from the
 * settings screen and by page address, and its vibrate switch must write to ChatConfigManager.
 */
package com.nd.module_im.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.ChatConfigManager;
import com.nd.module_im.im.activity.ComCfgActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void settingsOpenTheCommonConfigWhichKeepsTheNotifySwitches() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_common_config).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ComCfgActivity.class.getName(), started.getComponent().getClassName());

        ComCfgActivity config = Robolectric.buildActivity(ComCfgActivity.class, started).setup().get();
        CheckBox cbVibrate = (CheckBox) config.findViewById(R.id.cb_config_vibrate);
        // Vibrate starts switched on.
        assertTrue(cbVibrate.isChecked());
        cbVibrate.performClick();
        // toBlocking().first() reads the current value at once. One click turns vibrate off and
        // leaves sound on, so each switch controls its own setting.
        assertFalse(ChatConfigManager.getInstance().observeVibrate().toBlocking().first());
        assertTrue(ChatConfigManager.getInstance().observeSound().toBlocking().first());
    }

    @Test
    public void newMessageNotifySettingPageOpensTheCommonConfig() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The page address has to route to the same settings screen.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/new_msg_notify_setting");
        assertEquals(ComCfgActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
