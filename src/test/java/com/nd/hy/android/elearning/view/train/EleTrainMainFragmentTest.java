/*
 * Drives the train main fragment through enrolment with canned replies. The training reply marks
 * the learner as not enrolled and the registration-field reply is empty. The page should therefore
 * show the sign-up button with the server's title, and clicking it should post the enrolment with
 * no form.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The train main page shows the training it loads and, the learner not enrolled, enrols with no fields to fill. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainMainFragmentTest {

    @Test
    public void anUnenrolledLearnerEnrolsFromTheTrainPage() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        // enroll_status -1 is the value this test pairs with the sign-up button.
        answers.put("/train-info-and-courses", "{\"id\":57,\"title\":\"Safety basics\",\"status\":1,\"exam_count\":0,\"course_count\":0,"
                + "\"enroll_status\":-1,\"courses\":[]}");
        // An empty list of optional fields, so the click can go straight to saving.
        answers.put("/getRegField", "{\"project_optional_field_list\":[]}");
        answers.put("/saveuserenrollinfo", "{\"enroll_status\":\"0\"}");
        EleScreens.serve(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("train_id", "57").putExtra("train_name", "Safety");
        // setup() brings the activity to resumed before the fragment is added.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        FragmentActivity activity = controller.get();
        // The fragment is added synchronously so its views can be looked up next.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EleTrainMainFragment()).commitNow();

        final Button enroll = (Button) activity.findViewById(R.id.ele_enroll_train_button);
        final String signUp = activity.getString(R.string.ele_train_sign_up_this_train);
        // Visibility and text are both required, since the button may exist before the reply sets
        // it.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return enroll.getVisibility() == View.VISIBLE && signUp.equals(String.valueOf(enroll.getText()));
            }
        }));
        SimpleHeader header = (SimpleHeader) activity.findViewById(R.id.ele_simple_header);
        // The header shows the server's title, not the intent's shorter train_name.
        assertEquals("Safety basics", String.valueOf(header.getCenterView().getText()));

        enroll.performClick();
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The POST path carries the train id 57 from the intent.
                return EleScreens.REQUESTS.toString().contains("POST /v5/42/57/target/saveuserenrollinfo");
            }
        }));
        // Ends the activity lifecycle so the fragment stops before the next test.
        controller.pause().stop().destroy();
    }
}
