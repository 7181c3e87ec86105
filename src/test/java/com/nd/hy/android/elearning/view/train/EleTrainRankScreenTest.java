/*
 * Checks the training rank board against one fixed server reply. A local handler logs requests and
 * always returns two ranked learners, plus a "mine" entry for the second. The test opens the rank
 * activity as a visitor and waits until the list has three rows. It then checks the request path,
 * the visible content area and the viewer's rank, and reads the two student names by binding each
 * row.
 */
package com.nd.hy.android.elearning.view.train;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.train.rank.EleTrainRankActivity;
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

/** The train's rank board shows the last week's ranking the server sent. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainRankScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Written by the server thread and read by the test thread, so it is synchronized.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    // The "mine" block gives position 2, which the header should show; the two
                    // items hold positions 1 and 2.
                    byte[] body = ("{\"count\":2,\"value_type\":\"class_hour\",\"update_time\":\"2026-12-13T08:30:00\","
                            + "\"items\":[{\"user_id\":\"7\",\"user_name\":\"Ann Lee\",\"position\":1,\"number\":12.5},"
                            + "{\"user_id\":\"8\",\"user_name\":\"Bo Chen\",\"position\":2,\"number\":9}],"
                            + "\"mine\":{\"user_id\":\"8\",\"user_name\":\"Bo Chen\",\"position\":2,\"number\":9}}").getBytes("UTF-8");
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
        // No one is signed in: the screen is opened for a visitor, whose user id is "".
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theLastWeeksRankingOfTheTrainIsShown() throws Exception {
        // The train id "t5" should appear as given in the request path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainRankActivity.class);
        intent.putExtra("train_id", "t5");
        EleTrainRankActivity activity = EleScreens.open(EleTrainRankActivity.class, intent).get();
        // The activity hosts its content fragment under the tag "SingleFragment".
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof com.nd.hy.android.elearning.view.train.rank.EleTrainRankFragment);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ele_fragment_train_rank_content_recyclerview);
        // Three rows are expected though only two carry names, as the name checks below show; the
        // loop polls every 10 ms for at most 500 rounds.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The request path must include the train id from the intent.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/projects/42/trains/t5/train-rank-collection"));
        // The content container becomes visible once data has arrived.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ele_fragment_train_rank_content_ll).getVisibility());
        // "2" is the position from the reply's "mine" entry.
        assertEquals("2", ((TextView) activity.findViewById(R.id.ele_fragment_train_rank_content_header_rank_value_tv)).getText().toString());

        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            // Each row is bound into a fresh holder so its text can be read directly.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(pos));
            adapter.bindViewHolder(holder, pos);
            View name = holder.itemView.findViewById(R.id.ele_train_rank_list_item_student_name_tv);
            // Rows without a student-name view are left out of the count.
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        // Exactly two named rows, in the order the server listed them.
        assertEquals(2, names.size());
        assertEquals("Ann Lee", names.get(0));
        assertEquals("Bo Chen", names.get(1));
    }
}
