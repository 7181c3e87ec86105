package com.nd.hy.android.ele.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The host creates the exam component from the maps; its cmp:// pages open the prepare screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamComponentTest {

    @Test
    public void examPreparationPageOpensTheExamPrepareScreen() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppFactory.instance().getComponent("com.nd.hy.e-exam") instanceof ExamComponent);

        AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=exam-77");
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), started.getComponent().getClassName());
        MeasureConfig config = (MeasureConfig) started.getSerializableExtra("MEASURE_CONFIG");
        assertEquals("exam-77", config.getMeasureId());

        AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=ex-5");
        started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ExercisePrepareActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void examPageWithoutAnIdOpensNothing() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exam_preparation");
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
