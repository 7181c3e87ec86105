/*
 * Hosts study-tab fragments that no screen reaches, each added to a bare FragmentActivity through
 * show. It checks that they inflate and that their buttons start the expected activities. With no
 * setUp, each test calls EleScreens.serve itself before showing a page.
 */
package com.nd.hy.android.elearning.view.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.download.ui.views.DownloadActivity;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The study tab pages that no screen of the build shows yet, each in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class EleStudyTabPagesTest {

    /**
     * Runs after every test so EleScreens.close is never skipped.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * commitNow attaches the page synchronously, so callers can look up its views as soon as show
     * returns.
     */
    private static FragmentActivity show(Fragment page) {
        FragmentActivity host = EleScreens.open(FragmentActivity.class, null).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }

    @Test
    public void theDownloadPageOpensTheDownloadManager() throws Exception {
        // Serves an empty map, so this test has no server answer to rely on.
        EleScreens.serve(Collections.<String, String>emptyMap());
        FragmentActivity host = show(new EleDownloadFragment());
        host.findViewById(R.id.ele_call_dm_btn).performClick();
        assertEquals(DownloadActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReservedNoteDisabuseAndJobExamPagesShowTheirLayouts() throws Exception {
        EleScreens.serve(Collections.<String, String>emptyMap());
        NoteFragment note = new NoteFragment();
        show(note);
        // Only the presence of an inflated view is checked for these pages.
        assertNotNull(note.getView());
        DisabuseFragment disabuse = new DisabuseFragment();
        show(disabuse);
        assertNotNull(disabuse.getView());
        com.nd.hy.android.elearning.view.job.EleJobIntroExamFragment exams = new com.nd.hy.android.elearning.view.job.EleJobIntroExamFragment();
        show(exams);
        assertNotNull(exams.getView());
    }

    @Test
    public void theTestPageOffersItsCourseOnceLoadedAndOpensIt() throws Exception {
        EleScreens.serve(Collections.singletonMap("/project-course", "{\"id\":4,\"title\":\"Knots\"}"));
        // "42" and "4" reappear as the project id and course id in the expected request path.
        final SomeTestFragment page = SomeTestFragment.newInstance("42", "t5", "4", 1);
        final FragmentActivity host = show(page);
        // The course button starts hidden. Calling onSubPageResume below is what starts the course
        // load that reveals it.
        assertEquals(View.GONE, host.findViewById(R.id.ele_btn_test_course).getVisibility());
        page.onSubPageResume();
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return host.findViewById(R.id.ele_btn_test_course).getVisibility() == View.VISIBLE;
            }
        }));
        // The first request must fetch course 4 of project 42.
        assertTrue(EleScreens.REQUESTS.get(0).startsWith("GET /v1/projects/42/courses/4/project-course"));
        host.findViewById(R.id.ele_btn_test_course).performClick();
        // Clicking the revealed button must start the course study activity.
        Intent study = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), study.getComponent().getClassName());
    }
}
