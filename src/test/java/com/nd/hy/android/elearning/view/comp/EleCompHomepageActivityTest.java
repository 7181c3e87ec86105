/*
 * Checks that the compulsory home screen, opened while ElearningStudy reports a failed start,
 * shows the failure tip and hides its main body. Each test first waits for the e-learning start
 * through EleScreens, then flips the shared static start state before opening the screen.
 * Tear-down closes the screens and puts that static back to success, so later tests see a normal
 * start.
 */
package com.nd.hy.android.elearning.view.comp;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.ElearningStudy;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.EleCompHomepageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The compulsory home screen when the e-learning start failed: it hides its body and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class EleCompHomepageActivityTest {

    @Before
    public void waitForTheStart() throws Exception {
        EleScreens.awaitStart();
    }

    @After
    public void tearDown() {
        EleScreens.close();
        // initState is a static shared by the whole process, so leaving it at INITSTATE_FAIL would
        // make every later screen believe the start failed.
        ElearningStudy.initState = ElearningStudy.INITSTATE_SUCCESS;
    }

    @Test
    public void aFailedStartIsToldInsteadOfTheBody() {
        // Set before the screen is opened, so the state is already in place while the activity
        // builds its views.
        ElearningStudy.initState = ElearningStudy.INITSTATE_FAIL;
        EleCompHomepageActivity activity = EleScreens.open(EleCompHomepageActivity.class, null).get();
        // Runs the work posted to the main thread while the screen was created, so the tip and
        // body visibility are final before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TextView tip = (TextView) activity.findViewById(R.id.tv_static_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(activity.getString(R.string.ele_init_fail), tip.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main).getVisibility());
    }
}
