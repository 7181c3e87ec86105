/*
 * Covers choosing a training's optional courses. One test opens the pick list with a TrainInfo
 * parsed by Jackson, picks all courses, waits for the confirm dialog, confirms, then expects the
 * page to finish after posting the choice. The other shows the hint dialog in a bare host and
 * checks that its confirm button starts the pick list with the same train passed through.
 */
package com.nd.hy.android.elearning.view.train;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.TrainInfo;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.train.apply.EleCoursePickHintDialog;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyConfirmDialog;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyListActivity;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Picking the optional courses of a training: the picks are confirmed in a dialog, then saved. */
@RunWith(RobolectricTestRunner.class)
public class EleTrain2CourseApplyScreenTest {

    /**
     * Runs after every test so EleScreens.close is never skipped.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void thePickedCoursesAreSavedOnceConfirmed() throws Exception {
        // Only "/chose-course" is answered, with the JSON string "ok".
        EleScreens.serve(Collections.singletonMap("/chose-course", "\"ok\""));
        // With FAIL_ON_UNKNOWN_PROPERTIES off, the JSON may carry fields that TrainInfo does not
        // map without the parse failing. Course id "41" must later appear among the sent requests.
        TrainInfo train = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(
                "{\"id\":5,\"title\":\"Safety\",\"enroll_status\":2,\"pass_condition\":{\"optional_hour\":2},"
                        + "\"courses\":[{\"id\":\"41\",\"title\":\"Knots\",\"total_hour\":2,\"course_type\":1}]}", TrainInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrain2CourseApplyListActivity.class);
        // The page reads the train from the "train_info" extra. "jump_from" is set to 1.
        intent.putExtra("train_info", train);
        intent.putExtra("jump_from", 1);
        final EleTrain2CourseApplyListActivity page = EleScreens.open(EleTrain2CourseApplyListActivity.class, intent).get();
        assertTrue(page.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleTrain2CourseApplyListFragment);
        // Checked without waiting, because the course list comes from the intent's TrainInfo and
        // not from a request.
        assertTrue(EleScreens.shows(page.getWindow().getDecorView(), "Knots"));

        // Pick every course, then confirm. The dialog is added by a fragment transaction, so the
        // next step polls for it by its tag.
        page.findViewById(R.id.iv_course_picker_all).performClick();
        page.findViewById(R.id.tv_course_pick_confirm).performClick();
        EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.getSupportFragmentManager().findFragmentByTag("EleTrain2CourseApplyConfirmDialog") != null;
            }
        });
        DialogFragment confirm = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("EleTrain2CourseApplyConfirmDialog");
        assertTrue(confirm instanceof EleTrain2CourseApplyConfirmDialog);
        // The confirm button lives in the dialog's own window, so it is reached through getDialog
        // and not through the activity.
        confirm.getDialog().findViewById(R.id.btn_confirm).performClick();

        // A saved choice ends with the page finishing, so isFinishing is what the wait checks.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        }));
        String sent = EleScreens.REQUESTS.toString();
        assertTrue(sent, sent.contains("POST /v1/projects/42/trains/5/chose-course"));
        // Only checks that "41" appears somewhere in the recorded requests.
        assertTrue(sent, sent.contains("41"));
    }

    @Test
    public void theHintToPickCoursesLeadsToThePicker() throws Exception {
        // No server answers are needed: the hint dialog only starts an activity.
        EleScreens.serve(Collections.<String, String>emptyMap());
        TrainInfo train = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue("{\"id\":5,\"title\":\"Safety\"}", TrainInfo.class);
        android.support.v4.app.FragmentActivity host = EleScreens.open(android.support.v4.app.FragmentActivity.class, null).get();
        EleCoursePickHintDialog hint = EleCoursePickHintDialog.newInstance(train);
        hint.show(host.getSupportFragmentManager(), "hint");
        // Idling runs the show transaction, so getDialog is no longer null when the button is
        // looked up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        hint.getDialog().findViewById(R.id.btn_confirm).performClick();
        Intent picker = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        org.junit.Assert.assertEquals(EleTrain2CourseApplyListActivity.class.getName(), picker.getComponent().getClassName());
        // The train is passed on as the serializable "train_info" extra, and its getItemId must
        // give back 5.
        org.junit.Assert.assertEquals(5, ((TrainInfo) picker.getSerializableExtra("train_info")).getItemId().intValue());
    }
}
