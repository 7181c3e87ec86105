/*
 * Drives the compulsory home activity through its real lifecycle and checks what its
 * EleCompHomepageFragment shows once the e-learning start is done. The first test checks that the
 * "my study" child fragment shows first and that the seek-course radio button swaps in the
 * discover fragment while hiding the study one. The second test denies the write-settings app op
 * and counts the settings screens the activity starts, once at setup and again after a pause and
 * resume. Tear-down destroys the activity, logs the account out and resets the compulsory module's
 * project id.
 */
package com.nd.hy.android.elearning.view.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.compulsory.initial.ProjectConfig;
import com.nd.hy.android.elearning.compulsory.view.MainFragment;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;
import com.nd.hy.android.elearning.view.EleCompHomepageFragment;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.EleStudyFragment;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** The compulsory home once the e-learning start is done: a signed-in learner sees their study, and can switch to finding courses. */
@RunWith(RobolectricTestRunner.class)
public class EleCompHomepageFragmentTest {

    /**
     * Set by each test. Tear-down checks it for null because a test that fails before building the
     * activity leaves nothing to destroy.
     */
    private ActivityController<EleCompHomepageActivity> mHome;

    @After
    public void tearDown() {
        if (mHome != null) {
            // Runs the rest of the lifecycle, so the activity's fragments and receivers are
            // released before the next test.
            mHome.pause().stop().destroy();
        }
        // Clears the signed-in account that the home's start used, so the next test does not start
        // out signed in.
        UCManager.getInstance().logoutForce();
        // the compulsory module keeps the project id its first request took for the process
        ProjectConfig.setProjectId(-868686);
    }

    @Test
    public void aSignedInLearnerSeesTheirStudyAndCanSwitchToFindingCourses() throws Exception {
        // The home asks /activityicon while loading. An answer with show_type 0 lets the load
        // finish without the test reaching further into that feature.
        EleScreens.serve(Collections.singletonMap("/activityicon", "{\"show_type\":0}"));
        mHome = Robolectric.buildActivity(EleCompHomepageActivity.class).setup();
        EleCompHomepageActivity activity = mHome.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The activity holds its fragment under the tag "SingleFragment". The child fragments
        // below are looked up in that fragment's child manager, not the activity's.
        EleCompHomepageFragment home = (EleCompHomepageFragment) activity.getSupportFragmentManager().findFragmentByTag("SingleFragment");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_loader).getVisibility());
        // "My study" is the tab chosen by default, so its MainFragment is already added before any
        // click.
        assertTrue(home.getChildFragmentManager().findFragmentByTag("COMP_MY_STUDY_FRAGMENT") instanceof MainFragment);

        ((RadioButton) activity.findViewById(R.id.mand_rb_seek_course)).performClick();
        // After the click, the discover fragment must be added under its own tag and shown, while
        // the study fragment stays added but hidden rather than removed.
        Fragment discover = home.getChildFragmentManager().findFragmentByTag("COMP_DISCOVER_COURSE_FRAGMENT");
        assertTrue(discover instanceof EleStudyFragment);
        assertTrue(discover.isVisible());
        assertTrue(home.getChildFragmentManager().findFragmentByTag("COMP_MY_STUDY_FRAGMENT").isHidden());
    }

    @Test
    public void comingBackToTheHomeDoesNotReopenTheWriteSettingsScreen() throws Exception {
        EleScreens.serve(Collections.singletonMap("/activityicon", "{\"show_type\":0}"));
        // a device where the learner has not let the app change system settings
        Context app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED for OPSTR_WRITE_SETTINGS on this app's uid makes the permission check
        // report that access is not granted, which is what leads the home to open
        // ACTION_MANAGE_WRITE_SETTINGS.
        Shadows.shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        mHome = Robolectric.buildActivity(EleCompHomepageActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Exactly one request at the first start. This call also drains the queue of started
        // intents, so the next count only sees screens started after this point.
        assertEquals(1, writeSettingsScreensOpened());

        // the learner leaves the settings screen without granting the access
        mHome.pause().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Zero means the resume did not ask for write access again even though it is still denied.
        assertEquals(0, writeSettingsScreensOpened());
    }

    /**
     * Pops every intent the home activity has started, until getNextStartedActivity returns null,
     * and counts only those with ACTION_MANAGE_WRITE_SETTINGS. Other intents are consumed without
     * being counted, so each call leaves the queue empty; a queue of [settings, other, settings]
     * counts 2.
     */
    private int writeSettingsScreensOpened() {
        int opened = 0;
        for (Intent started; (started = Shadows.shadowOf(mHome.get()).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_MANAGE_WRITE_SETTINGS.equals(started.getAction())) {
                opened++;
            }
        }
        return opened;
    }
}
