/*
 * Opens CourseStudyActivity for a public course the way the public-course list does and waits
 * until its introduction tab shows the description the stub server returned. CourseStudyLauncher
 * only starts an intent on the launching activity, so the test takes that intent from the
 * launcher's shadow and builds the study activity from it. The course platform and its download
 * manager are set up by hand first. Tear-down destroys both activities, drops the sticky enroll
 * event and the signed-in account, and clears the DownloadManager singleton.
 */
package com.nd.hy.android.elearning.view.course;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.download.core.DownloadManager;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.UcClientConfig;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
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
import java.util.concurrent.Callable;

/** A public course's study screen opens on its introduction, which tells the course's description. */
@RunWith(RobolectricTestRunner.class)
public class CourseInfoFragmentTest {

    private ActivityController<Activity> mFrom;
    private ActivityController<CourseStudyActivity> mStudy;

    @After
    public void tearDown() throws Exception {
        // mStudy stays null if the test fails before the study screen is built.
        if (mStudy != null) {
            mStudy.pause().stop().destroy();
        }
        mFrom.pause().stop().destroy();
        // the introduction hands the course's enroll state to the study screen's plugins as a sticky event
        EventBus.clearStickyEvents("event_change_course_enroll_state");
        UCManager.getInstance().logoutForce();
        // Writing null into the private static sInstance through reflection makes the next
        // DownloadManager.getInstance() build a new manager instead of reusing this test's one.
        java.lang.reflect.Field downloads = DownloadManager.class.getDeclaredField("sInstance");
        downloads.setAccessible(true);
        downloads.set(null, null);
    }

    @Test
    public void theIntroductionTellsThePublicCoursesDescription() throws Exception {
        // Only the public-course-info path for course 11 gets an answer. Its "description" is the
        // text the introduction must show, and its enroll_status feeds the sticky event cleared in
        // tear-down.
        EleScreens.serve(Collections.singletonMap("/single-coursess/11/public-course-info",
                "{\"id\":11,\"title\":\"Knots\",\"enroll_status\":\"success_enroll\",\"description\":\"Tie them well\",\"resources\":[{\"type\":1,\"count\":2}]}"));
        // what ElearningStudy.init sets up at the program's start: the course platform and its downloads
        CourseStudyModule.initBase(RuntimeEnvironment.getApplication(), new UcClientConfig());
        // Called after initBase, in the same order the two steps run at the program's start.
        CourseStudyModule.initMore(RuntimeEnvironment.getApplication());
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("11");
        course.setTitle("Knots");
        mFrom = Robolectric.buildActivity(Activity.class).setup();
        Activity from = mFrom.get();
        // as the public-course list does for a tapped row
        CourseStudyLauncher.goFromPublicCourse(from, "42", "2", course, 0);
        // Robolectric does not launch the started activity itself. The shadow keeps the intent,
        // and the next line builds the study screen from it so the screen gets the launcher's
        // extras.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        mStudy = Robolectric.buildActivity(CourseStudyActivity.class, intent).setup();
        final CourseStudyActivity study = mStudy.get();

        // idleUntil keeps running the callable while the app does its work and returns whether it
        // became true. If it never does, the failure message is the text of EleScreens.REQUESTS.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(study.findViewById(R.id.tv_course_intro_detail), "Tie them well");
            }
        }));
    }
}
