/*
 * Opens EleJobListActivity with no intent against a handler that returns two jobs, Nurse and
 * Doctor, for project-jobs paths and {} for every other path. It waits until the list adapter
 * holds both jobs, then checks the second row's title. Requests are logged into a synchronized
 * list, and setUp forces a logout after starting the server. The row check creates and binds a
 * view holder directly from the adapter instead of reading laid-out children.
 */
package com.nd.hy.android.elearning.view.job;

import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.widget.TextView;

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
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The job list screen lists the jobs the server sent (through the local cache). */
@RunWith(RobolectricTestRunner.class)
public class EleJobListScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Synchronized so that handler additions and the test's toString calls share one lock.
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
                    // Matches the plural project-jobs. current_job is an empty object, and the two
                    // jobs, ids 1 and 2, are the two items the adapter is expected to hold.
                    String json = uri.contains("project-jobs")
                            ? "{\"jobs\":[{\"id\":1,\"title\":\"Nurse\",\"user_count\":4,\"course_count\":2,\"is_top\":false},"
                            + "{\"id\":2,\"title\":\"Doctor\",\"user_count\":9,\"course_count\":5,\"is_top\":false}],\"current_job\":{}}"
                            : "{}";
                    byte[] body = json.getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theJobsTheServerSentAreListed() throws Exception {
        EleJobListActivity activity = EleScreens.open(EleJobListActivity.class, null).get();
        // The activity hosts the list fragment under the tag SingleFragment.
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleJobListFragment);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_job_list);
        // The adapter may still be null, so a null adapter and a count below 2 both keep the loop
        // going, for at most 500 rounds of 10 ms.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/projects/42/project-jobs"));
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Builds a holder of position 1's view type and binds it, so row 1 is checked
        // independently of what the RecyclerView has laid out.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        // Position 1 is the second job in the served order, Doctor.
        assertEquals("Doctor", ((TextView) row.itemView.findViewById(R.id.tv_job_title)).getText().toString());
    }
}
