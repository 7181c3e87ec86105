/*
 * Drives the screen that takes a training id, asks the server for that training's exam of the day,
 * and forwards to the online exam screen with the ids from the reply. The test serves one canned
 * reply for the exam-today-info path. It starts the screen from a plain caller activity so the
 * screen's own start intent is used, then pumps the main looper until the screen starts another
 * activity. It finally checks the request path, the forwarded extras, and that the loading screen
 * finishes itself.
 */
package com.nd.hy.android.elearning.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamParamLoadFrag;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

/** The activity page url: today's exam of the training is looked up, then its exam screen opens. */
@RunWith(RobolectricTestRunner.class)
public class EleExamParamLoadScreenTest {

    /**
     * JUnit runs this after every test, pass or fail, so screens opened by one test are closed
     * before the next starts.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void todaysExamOfTheTrainingOpensItsExamScreen() throws Exception {
        EleScreens.serve(Collections.singletonMap("/exam-today-info",
                "{\"unint_id\":\"3\",\"train_exam_id\":\"90\",\"exam_id\":\"9\"}"));
        // A bare caller activity is needed only because startActivity takes one; the screen is
        // then opened with the intent that call recorded, so its extras come from the real
        // starter, not a hand-built intent.
        Activity caller = EleScreens.open(Activity.class, null).get();
        EleExamParamLoadActivity.startActivity(caller, "t5");
        final EleExamParamLoadActivity activity = EleScreens.open(EleExamParamLoadActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleExamParamLoadFrag);

        // Each poll moves the main looper's clock on by 200 ms and stops once the screen has
        // started an activity. Peek leaves that intent in place for the get below. The request log
        // is the failure message.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        assertTrue(EleScreens.REQUESTS.toString().contains("GET /v1/projects/42/trains/t5/exam-today-info"));
        Intent exam = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EleOnlineExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("t5", exam.getStringExtra("target_id"));
        // The reply's exam_id 9 goes to exam_id and its train_exam_id 90 to target_exam_id, while
        // target_id is the training id t5 passed in, not a reply field.
        assertEquals("9", exam.getStringExtra("exam_id"));
        assertEquals("90", exam.getStringExtra("target_exam_id"));
        assertTrue(activity.isFinishing());
    }
}
