/*
 * Hosts EleJobIntroFragment in a plain FragmentActivity and checks its two outcomes for a job
 * served through EleScreens.serve. When the served current_job has the same id 8, the set button
 * shows the start label. When current_job is absent, the waiting view goes away and the tips show
 * the no-job text. Each test passes job_id 8 as an int extra, opens the host, commits the fragment
 * with commitNow, then idles until the expected state appears.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The job intro screen fetches the job and, the job being the user's own, offers to start it. */
@RunWith(RobolectricTestRunner.class)
public class EleJobIntroFragmentTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void theUsersOwnJobOffersToStart() throws Exception {
        // current_job has the same id 8 as the job itself, which is what makes this job the user's
        // own.
        EleScreens.serve(Collections.singletonMap("project-job",
                "{\"id\":8,\"title\":\"Head nurse\",\"logo_url\":\"http://127.0.0.1/logo.png\",\"course_count\":3,\"exam_count\":0,\"total_hour\":10,\"user_hour\":0,"
                        + "\"current_job\":{\"id\":8,\"title\":\"Head nurse\"}}"));
        // job_id is passed as an int here, whereas the screen tests pass it as the string "8".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("job_id", 8);
        FragmentActivity activity = EleScreens.open(FragmentActivity.class, intent).get();
        // commitNow attaches the fragment synchronously, so the findViewById calls below already
        // find its views.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EleJobIntroFragment()).commitNow();

        final Button button = (Button) activity.findViewById(R.id.btn_ele_job_set);
        final String start = activity.getString(R.string.ele_str_job_start_btn);
        // The result of idleUntil is ignored here, so if the label never appears, the asserts
        // below are what fail.
        EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return start.equals(String.valueOf(button.getText()));
            }
        });
        // Uses the whole request log as the failure message, to show which paths were requested.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("/jobs/8/project-job"));
        assertEquals(start, String.valueOf(button.getText()));
    }

    @Test
    public void aUserWithNoJobSeesTheJobAndIsOfferedToSetIt() throws Exception {
        // The same job without a current_job field.
        EleScreens.serve(Collections.singletonMap("project-job",
                "{\"id\":8,\"title\":\"Head nurse\",\"logo_url\":\"http://127.0.0.1/logo.png\",\"course_count\":3,\"exam_count\":0,\"total_hour\":10,\"user_hour\":0}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("job_id", 8);
        FragmentActivity activity = EleScreens.open(FragmentActivity.class, intent).get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EleJobIntroFragment()).commitNow();

        final View waiting = activity.findViewById(R.id.re_ele_wait);
        final TextView tips = (TextView) activity.findViewById(R.id.ele_tv_job_tips);
        final String noJob = activity.getString(R.string.ele_str_my_job_is_null);
        // the request hides the waiting view; the stored job fills the tip
        EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are required so the wait cannot end after the waiting view hides
                // but before the tip is filled.
                return waiting.getVisibility() == View.GONE && noJob.equals(tips.getText().toString());
            }
        });
        assertEquals(View.GONE, waiting.getVisibility());
        assertEquals(noJob, tips.getText().toString());
    }
}
