/*
 * Clicks the enter button of the exercise sample MainActivity twice: with empty fields it must
 * show the missing-input toast and start nothing, and after both fields are filled it must show no
 * toast.
 */
package com.nd.ele.exercise.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.nd.ele.exercise.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The exercise SDK's sample screen: an entry without a course id or title is refused with a
 * toast; a filled one is handed to the host as a cmp:// page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseMainActivityTest {

    @Test
    public void enterNeedsCourseIdAndTitle() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fields are still empty, which is the refused case.
        screen.findViewById(R.id.btn_enter).performClick();
        assertEquals("请输入课程ID或名称", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.et_id)).setText("course-1");
        ((EditText) screen.findViewById(R.id.et_title)).setText("Algebra");
        // Clears the earlier toast, so the null check below sees only what the second click shows.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_enter).performClick();
        // Only the absence of a toast is checked; what the filled entry starts is not asserted.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
