/*
 * Walks the two-page guide screen from start to end. The activity is launched with a nested Intent
 * under the extra "intent". It first shows the insert-phone fragment in the flv_cohesion
 * container, and the next-page button swaps in the experience fragment. The experience page's next
 * button then starts the nested intent and finishes the activity.
 */
package com.nd.vrstore.vrplayersdk.ui;

import android.content.Intent;
import android.net.Uri;

import com.nd.vrstore.vrplayersdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CohesionActivityTest {

    @Test
    public void guideGoesFromInsertPhoneToExperienceAndStartsTheGivenIntent() {
        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("vrplayer://play/42"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CohesionActivity.class)
                .putExtra("intent", next);
        ActivityController<CohesionActivity> controller =
                Robolectric.buildActivity(CohesionActivity.class, start).setup();
        CohesionActivity activity = controller.get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flv_cohesion)
                instanceof CohesionInsertPhoneFragment);
        activity.findViewById(R.id.btn_cohesion_next_page).performClick();
        // Idles the main looper so that work queued by the click, such as a pending fragment
        // transaction, has run before the container is checked again.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flv_cohesion)
                instanceof CohesionExperienceFragment);
        assertNotNull(activity.findViewById(R.id.iv_cohesion_glasses_show));
        activity.findViewById(R.id.btn_cohesion_experience_next).performClick();

        // The shadow records the intent handed to startActivity. Its data must be the uri put into
        // the nested intent at launch.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("vrplayer://play/42", started.getDataString());
        assertTrue(activity.isFinishing());
    }
}
