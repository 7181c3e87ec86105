/*
 * Adds EleJobMainFragment with job_id and job_name arguments to a plain FragmentActivity, serves a
 * job titled "Head nurse" for /project-job, and idles until the window shows that title. It then
 * checks that the first recorded request was the job fetch for id 8.
 */
package com.nd.hy.android.elearning.view.job;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.elearning.view.EleScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.Callable;

/** The older job page, which no screen of the build shows, in a plain host: it shows the job the server sends. */
@RunWith(RobolectricTestRunner.class)
public class EleJobMainPageTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void theJobPageShowsTheServedJob() throws Exception {
        EleScreens.serve(Collections.singletonMap("/project-job",
                "{\"id\":8,\"title\":\"Head nurse\",\"course_count\":3,\"exam_count\":0,\"total_hour\":10}"));
        EleJobMainFragment page = new EleJobMainFragment();
        Bundle args = new Bundle();
        // job_id is passed as the string "8", which appears as 8 in the request path asserted
        // below.
        args.putString("job_id", "8");
        args.putString("job_name", "Nurse");
        page.setArguments(args);
        final FragmentActivity host = EleScreens.open(FragmentActivity.class, null).get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The request log is the failure message, and the boolean returned by idleUntil decides
        // the outcome.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(host.getWindow().getDecorView(), "Head nurse");
            }
        }));
        // get(0) requires the job fetch to be the first request made, and startsWith allows
        // anything after the path.
        assertTrue(EleScreens.REQUESTS.get(0).startsWith("GET /v1/projects/42/jobs/8/project-job"));
    }
}
