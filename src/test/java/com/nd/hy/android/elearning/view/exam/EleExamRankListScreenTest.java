/*
 * Opens the exam rank list screen against a local HTTP server that answers every request with a
 * two-entry ranking plus the caller's own entry, then checks what the screen shows. Setup records
 * each request, points the exam manager singleton at the data component's client, and signs the
 * user out. The test builds the intent with train, exam and rank type extras, waits for the list
 * to fill, and checks the request path and the own-place panel. It then reads the row names by
 * creating and binding a holder for each position through the adapter.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataComponent;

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

/** The exam's rank list shows the ranking and the user's own place that the server sent. */
@RunWith(RobolectricTestRunner.class)
public class EleExamRankListScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * The server's thread writes this list and the test thread reads it, hence the synchronized
     * wrapper; its text is also the failure message of the path check.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // The handler ignores path and method, so every request gets the same body, and the path
        // assertion below is the only check on what was asked.
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    byte[] body = ("{\"count\":2,"
                            + "\"items\":[{\"user_id\":\"7\",\"user_name\":\"Ann Lee\",\"position\":1,\"score\":98,\"cost_second\":415},"
                            + "{\"user_id\":\"8\",\"user_name\":\"Bo Chen\",\"position\":2,\"score\":90,\"cost_second\":600}],"
                            + "\"mine\":{\"user_id\":\"8\",\"user_name\":\"Bo Chen\",\"position\":2,\"score\":90,\"cost_second\":600}}").getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    // The length given is the byte count of the UTF-8 body, not the string length,
                    // so the declared size matches exactly what is written.
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    // This throws on the server's thread, not the test's; the test notices a
                    // failure here only through the missing data its assertions check.
                    throw new RuntimeException(e);
                }
            }
        });
        // The exam manager is a process-wide singleton: point it at this component's client.
        ElearningDataComponent.Instance.get().inject(com.nd.hy.android.elearning.data.manager.EleExamManager.getInstance());
        // No one is signed in: the screen is opened for a visitor, whose user id is "".
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theExamsRankingAndTheUsersPlaceAreShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleExamRankListActivity.class);
        intent.putExtra("train_id", "t5");
        intent.putExtra("target_exam_id", "90");
        intent.putExtra("rank_type", "score");
        EleExamRankListActivity activity = EleScreens.open(EleExamRankListActivity.class, intent).get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof com.nd.hy.android.elearning.view.exam.fragment.EleExamRankListFragment);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ele_rv_rank_list);
        // Polls at most 500 times, 10 ms apart (about 5 s), draining the main looper each round so
        // loaded data reaches the adapter, and stops once two items are there; on a timeout the
        // asserts below report it.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/projects/42/trains/t5/exams/90/train-exam-rank"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ele_ll_mine_rank_info).getVisibility());
        // The own-place panel shows the mine entry's position 2, and the percent field shows its
        // 600 seconds as minutes and seconds: 600 = 10 × 60 + 0, so 10:00.
        assertEquals("2", ((TextView) activity.findViewById(R.id.ele_tv_mine_rank)).getText().toString());
        assertEquals("10:00", ((TextView) activity.findViewById(R.id.ele_tv_mine_percent)).getText().toString());

        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            // A fresh FrameLayout is the parent for each holder. Positions whose view has no name
            // view are skipped, so a count of two below means exactly two rows carry a name.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(pos));
            adapter.bindViewHolder(holder, pos);
            View name = holder.itemView.findViewById(R.id.ele_study_rank_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        // Row order follows the items array, position 1 first.
        assertEquals(2, names.size());
        assertEquals("Ann Lee", names.get(0));
        assertEquals("Bo Chen", names.get(1));
    }
}
