/*
 * Opens the blank activity with a course's extras and checks that it starts the course study
 * screen with the expected tabs. A public course is started at once during setup. A cloud course
 * waits for the channel target id fetched from the server, so that test polls for the started
 * activity.
 */
package com.nd.hy.android.elearning.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseInfoFragment;
import com.nd.hy.android.elearning.view.course.EleCourseInfoFragment;
import com.nd.hy.android.elearning.view.course.EleCourseQAFragment;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The blank page a course page url opens: it starts the course's study screen and closes. */
@RunWith(RobolectricTestRunner.class)
public class EleBlankScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Every intent names course c3, "First aid"; only the study type differs.
     */
    private static Intent course(String studyType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleBlankActivity.class);
        intent.putExtra("study_type", studyType);
        intent.putExtra("course_id", "c3");
        intent.putExtra("course_name", "First aid");
        intent.putExtra("course_logo", "");
        return intent;
    }

    private static List<StudyTabItem> tabsOf(Intent started) {
        assertEquals(CourseStudyActivity.class.getName(), started.getComponent().getClassName());
        // The tab list travels as a Parceler-wrapped parcelable under STUDY_TAB_ITEMS and is
        // unwrapped back into the list.
        return Parcels.unwrap(started.getExtras().getParcelable(CourseStudyActivity.STUDY_TAB_ITEMS));
    }

    @Test
    public void aPublicCourseOpensItsStudyScreen() throws Exception {
        // With no keys, every request is answered "{}", so the public course needs nothing from
        // the server to open.
        EleScreens.serve(Collections.<String, String>emptyMap());
        EleBlankActivity activity = EleScreens.open(EleBlankActivity.class, course("other")).get();
        // The activity has already finished by the end of setup, and its started screen is read
        // below without polling.
        assertTrue(activity.isFinishing());
        List<StudyTabItem> tabs = tabsOf(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(EleCourseInfoFragment.class, tabs.get(0).getFragmentClazz());
        // The first tab carries the course as a serialized PlatformCourseInfo whose id is the c3
        // passed in.
        assertEquals("c3", ((PlatformCourseInfo) tabs.get(0).getArguments().getSerializable("course")).getCourseId());
        assertEquals(EleCourseQAFragment.class, tabs.get(2).getFragmentClazz());
    }

    @Test
    public void aCloudCourseOpensItsStudyScreenOnceTheCloudChannelIsKnown() throws Exception {
        // The cloud course's tabs wait for this target id answer, so the started activity is
        // polled for instead of read at once.
        EleScreens.serve(Collections.singletonMap("/channeltargetid", "{\"target_id\":\"cloud-1\"}"));
        final EleBlankActivity activity = EleScreens.open(EleBlankActivity.class, course("cloudcourse")).get();
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        List<StudyTabItem> tabs = tabsOf(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(EleCloudCourseInfoFragment.class, tabs.get(0).getFragmentClazz());
    }
}
