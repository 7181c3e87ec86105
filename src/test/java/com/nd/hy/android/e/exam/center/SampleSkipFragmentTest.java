/*
 * Checks that tapping an item on SampleSkipFragment routes a mutual_location event to the exam
 * centre's registered handler. Delivery is observed only through Robolectric's captured log. The
 * log is cleared after the fragment is attached, then the click's log lines are scanned for one
 * that names both the event and the exam-centre target.
 */
package com.nd.hy.android.e.exam.center;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.nd.hy.android.e.exam.center.main.R;
import com.nd.hy.android.e.exam.center.main.view.sample.SampleSkipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The exam centre's sample page: it registers the exam centre for the mutual-location event, and
 * each of its items sends that event through the app factory to the registered handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleSkipFragmentTest {

    @Test
    public void anItemSendsTheMutualLocationEventToTheExamCentre() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SampleSkipFragment fragment = new SampleSkipFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Clearing here drops lines logged during activity and fragment setup, so only output from
        // the click can match.
        ShadowLog.clear();
        fragment.getView().findViewById(R.id.tv_part_item).performClick();

        boolean delivered = false;
        // Delivery counts if any single message names both the event and the exam-centre target;
        // the order of log lines does not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("mutual_location")
                    && item.msg.contains("com.nd.hy.android.e.exam.center.main.exam")) {
                delivered = true;
            }
        }
        assertTrue("the event went to the exam centre's registration", delivered);
    }
}
