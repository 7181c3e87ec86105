/*
 * Opens the offline exam screen with an exam info extra and checks the final score, overall
 * comment, title and sub-subject scores it shows. A local server answers every request with one
 * marked offline result holding two sub-subject scores. The test waits for the score text, then
 * checks the request path and the text fields. It reads the sub-score list through its adapter,
 * where header views shift the item positions.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
import android.widget.ListView;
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

/** The offline exam screen shows the final score, comment and sub-subject scores the server sent. */
@RunWith(RobolectricTestRunner.class)
public class EleOfflineExamScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * The server's thread writes this list and the test reads it, hence the synchronized wrapper;
     * it is the failure message of the path check.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    // The same reply answers every request: a passed result with score 88, pass
                    // score 60, an overall comment and two sub-subject scores, whose order the
                    // list below must keep.
                    byte[] body = ("{\"title\":\"Safety exam\",\"submit_type\":0,\"user_status\":3,\"pass_status\":true,"
                            + "\"score\":\"88\",\"pass_score\":\"60\",\"total_comment\":\"Well done\","
                            + "\"server_time\":\"2026-12-14T10:00:00\",\"sub_subject_score_list\":["
                            + "{\"title\":\"Fire drill\",\"score\":\"45\",\"comment\":\"good\"},"
                            + "{\"title\":\"First aid\",\"score\":\"43\",\"comment\":\"fine\"}]}").getBytes("UTF-8");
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
    public void theFinalScoreAndSubScoresOfAMarkedOfflineExamAreShown() throws Exception {
        EleExamInfo exam = new EleExamInfo();
        exam.setTargetId("t5");
        exam.setTitle("Safety exam");
        exam.setUnitId(3);
        exam.setExamId(9);
        exam.setTargetExamId(90);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleOfflineExamActivity.class);
        // The exam info travels as the exam_info_obj extra; its target id t5 shows up again in the
        // expected request path.
        intent.putExtra("exam_info_obj", exam);
        EleOfflineExamActivity activity = EleScreens.open(EleOfflineExamActivity.class, intent).get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof com.nd.hy.android.elearning.view.exam.fragment.EleOfflineExamInfoFrag);

        TextView score = (TextView) activity.findViewById(R.id.tv_exam_score_value);
        // The wait uses startsWith because the score text carries a suffix after the number; it
        // runs at most 500 rounds of 10 ms plus a looper drain.
        for (int i = 0; i < 500 && !score.getText().toString().startsWith("88"); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests.toString(), requests.toString().contains("GET /v5/42/t5/exam/getofflineexaminfo"));
        // The shown score is the reply's score string followed by the exam_score string resource.
        assertEquals("88" + activity.getString(R.string.exam_score), score.getText().toString());
        assertEquals("Well done", ((TextView) activity.findViewById(R.id.tv_score_summary)).getText().toString());
        // The intent and the reply carry the same title, so this check passes whichever of the two
        // the screen used.
        assertEquals("Safety exam", ((TextView) activity.findViewById(R.id.tv_tittle)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.listview_exam_sub_score);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Header views count as adapter items, so two sub-scores give 2 plus the header count;
        // with one header, for example, the adapter holds 3 items.
        assertEquals(2 + list.getHeaderViewsCount(), list.getAdapter().getCount());
        // Header count + 1 is the second sub-score, the one with score 43; no view to reuse is
        // passed.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, new FrameLayout(activity));
        assertEquals("First aid", ((TextView) row.findViewById(R.id.tv_sub_exam_name)).getText().toString());
        assertEquals("43", ((TextView) row.findViewById(R.id.tv_sub_exam_score)).getText().toString());
    }
}
