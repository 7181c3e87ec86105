/*
 * Starts the version history activity and checks that its list holds a single entry built from the
 * installed package: its version name, its last update time as a date, and the action bar title.
 */
package com.nd.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.nd.smartcan.versionhistory.bean.VersionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The version history screen lists the versions its presenter loads: on this device, the installed one.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionResumeActivityTest {

    @Test
    public void showsTheInstalledVersion() throws Exception {
        // The expected values come from the package manager, the same source the screen's entry
        // must match.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);

        VersionResumeActivity activity = Robolectric.buildActivity(VersionResumeActivity.class).setup().get();
        // Runs the work posted to the main looper so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(com.sdp.nd.social.settingui.R.id.version_listview);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(info.versionName, ((VersionBean) list.getAdapter().getItem(0)).getVersionName());
        android.view.View row = list.getAdapter().getView(0, null, list);
        android.widget.TextView time = row.findViewById(com.sdp.nd.social.settingui.R.id.setting_version_time);
        // The row shows only the day of lastUpdateTime in yyyy-MM-dd form, so the time of day is
        // dropped.
        assertEquals(android.text.format.DateFormat.format("yyyy-MM-dd", info.lastUpdateTime).toString(),
                time.getText().toString());
        assertEquals("Version history", activity.getSupportActionBar().getTitle().toString());
    }
}
