/*
 * Checks that the learners screen fetches a training's learners and lists them by name. A local
 * server logs each request and answers every one with the same two-learner JSON. The test opens
 * the activity as a visitor, waits until the list holds two rows, then binds each row itself and
 * reads the names in order.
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
import com.nd.hy.android.elearning.view.train.classmate.EleTrainLearnersActivity;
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

/** The train's learners screen lists the learners the server sent for the train. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainLearnersScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Filled from the server thread and read from the test thread, hence the synchronized wrapper.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    // count and items agree, so the list should show exactly two learners in the
                    // order given.
                    byte[] body = ("{\"count\":2,\"items\":[{\"user_id\":\"7\",\"user_name\":\"Ann Lee\"},"
                            + "{\"user_id\":\"8\",\"user_name\":\"Bo Chen\"}]}").getBytes("UTF-8");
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
    public void theLearnersOfTheTrainAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainLearnersActivity.class);
        // A non-numeric id such as "t5" must reach the request path unchanged, as the later
        // assertion checks.
        intent.putExtra("train_id", "t5");
        // An empty user id matches the signed-out visitor set up in setUp.
        intent.putExtra("user_id", "");
        EleTrainLearnersActivity activity = EleScreens.open(EleTrainLearnersActivity.class, intent).get();
        // The activity hosts its content as a single fragment under the tag "SingleFragment".
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof com.nd.hy.android.elearning.view.train.classmate.EleTrainLearnersFragment);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_train_learners_list);
        // Waits for an adapter with at least two rows, checking every 10 ms for at most 500
        // rounds.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The request path must include the train id from the intent.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/projects/42/trains/t5/train-learners"));
        assertTrue("learners not shown: " + list.getAdapter().getItemCount(), list.getAdapter().getItemCount() >= 2);

        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            int type = adapter.getItemViewType(pos);
            // Each position is bound into a new holder so the row text can be read without a
            // layout pass.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), type);
            adapter.bindViewHolder(holder, pos);
            View name = holder.itemView.findViewById(R.id.tv_user_name);
            // Rows with no name view are skipped, so only learner rows are counted.
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        // Exactly two names, in server order: first entry first, second entry second.
        assertEquals(2, names.size());
        assertEquals("Ann Lee", names.get(0));
        assertEquals("Bo Chen", names.get(1));
    }
}
