/*
 * Launches EleJobIntroActivity with job_id "8" and job_name "Nurse" against a handler that returns
 * a job titled "Head nurse" for project-job paths and an empty JSON object for every other path.
 * It then checks that the collapsing toolbar switches to the served title and that the view pager
 * holds the intro and course fragments. The handler logs each request into a synchronized list
 * that the assertions read. setUp forces a logout after starting the server, so the screen runs
 * with no logged-in user.
 */
package com.nd.hy.android.elearning.view.job;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.os.Looper;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.smartcan.accountclient.UCManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The job screen fetches the job from the server and shows its title in the collapsing bar. */
@RunWith(RobolectricTestRunner.class)
public class EleJobIntroScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Wrapped with Collections.synchronizedList so additions from the handler and the test's
     * toString calls go through one lock.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String uri = ex.getRequestURI().toString();
                    requests.add(ex.getRequestMethod() + " " + uri);
                    // Any URI containing project-job gets the job, and everything else gets {}, so
                    // other requests still receive a valid JSON body.
                    String json = uri.contains("project-job")
                            ? "{\"id\":8,\"title\":\"Head nurse\",\"course_count\":3,\"exam_count\":0,\"total_hour\":10}"
                            : "{}";
                    byte[] body = json.getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    // Sends the exact byte count, so the body has a fixed length.
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Forces a logged-out account state before each test.
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theJobScreenShowsTheJobTheServerSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleJobIntroActivity.class);
        intent.putExtra("job_id", "8");
        // The extra name "Nurse" differs from the served title "Head nurse", so the later title
        // check can pass only once the server's answer is shown.
        intent.putExtra("job_name", "Nurse");
        EleJobIntroActivity activity = EleScreens.open(EleJobIntroActivity.class, intent).get();

        CollapsingToolbarLayout bar = (CollapsingToolbarLayout) activity.findViewById(R.id.job_intro_collapsing_toolbar);
        // Up to 500 rounds of a 10 ms sleep plus a main-looper idle, ending early once the bar
        // shows the served title.
        for (int i = 0; i < 500 && !"Head nurse".equals(String.valueOf(bar.getTitle())); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Asserted after the wait, so the job request has been logged by then. The full log is the
        // failure message.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/projects/42/jobs/8/project-job"));
        assertEquals("Head nurse", String.valueOf(bar.getTitle()));
        // the intro and course tabs under the job
        android.support.v4.view.ViewPager tabs = (android.support.v4.view.ViewPager) activity.findViewById(R.id.ele_fg_job_intro_container);
        // Index 0 must be the intro tab and index 1 the course tab; getItem is called on the
        // adapter directly.
        assertTrue(tabs.getAdapter() instanceof com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter);
        assertTrue(((com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter) tabs.getAdapter()).getItem(0) instanceof EleJobIntroSubFragment);
        assertTrue(((com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter) tabs.getAdapter()).getItem(1) instanceof EleJobIntroCourseFragment);
    }
}
