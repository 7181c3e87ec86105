/*
 * Calls EleCourseStudyLauncher.goFromTrain from an opened FragmentActivity and checks the intent
 * it starts. The first of the Parceler-wrapped tabs must be EleCourseInfoFragment, with the train
 * id under "target_id" and the course under "course". That course must carry the TrainInfo, the
 * exercise fragment class and GO_FROM_TRAIN in its extension data. Each test waits for the
 * e-learning start first, and tear-down closes the screens.
 */
package com.nd.hy.android.elearning.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.exercise.EleExercisePrepareMiniFrag;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Launching a course from a training opens the course study screen with the e-learning course
 * info tab first, the train's data and the exercise page carried in the course's extension data.
 */
@RunWith(RobolectricTestRunner.class)
public class EleCourseStudyLauncherTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Before
    public void waitForTheStart() throws Exception {
        // Runs before each test, so the launcher is only used after the e-learning start has
        // finished.
        EleScreens.awaitStart();
    }

    @Test
    public void aCourseOfATrainingOpensTheStudyScreenWithItsInfoTabFirst() {
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("c9");
        course.setTitle("Fire safety");
        TrainInfo train = new TrainInfo();

        FragmentActivity from = EleScreens.open(FragmentActivity.class, null).get();
        // "42", "t5" and 0 are passed as they stand; "t5" is the value expected back as target_id.
        EleCourseStudyLauncher.goFromTrain(from, "42", "t5", course, 0, train);

        // The launcher only starts an intent; the shadow keeps it so it can be checked without
        // opening the study screen.
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CourseStudyActivity.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        List<StudyTabItem> tabs = Parcels.unwrap(extras.getParcelable(CourseStudyActivity.STUDY_TAB_ITEMS));
        // Trains use the e-learning info fragment, while the public-course list in
        // CourseSearchFragmentTest gets CourseInfoFragment.
        assertEquals(EleCourseInfoFragment.class, tabs.get(0).getFragmentClazz());
        assertEquals("t5", tabs.get(0).getArguments().getString("target_id"));
        PlatformCourseInfo sent = (PlatformCourseInfo) tabs.get(0).getArguments().getSerializable("course");
        assertEquals("c9", sent.getCourseId());
        // The same TrainInfo object passed to the launcher must be found under "train_info".
        assertEquals(train, sent.getExData().get("train_info"));
        assertEquals(EleExercisePrepareMiniFrag.class, sent.getExData().get("exerciseClass"));
        assertEquals(EleCourseStudyLauncher.GO_FROM_TRAIN, sent.getExData().get("jump_from"));
    }
}
