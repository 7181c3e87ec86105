/*
 * Opens the online exam screen with an exam info extra and checks the pass line, title and best
 * score it shows. A local server answers any servertime path with a time and every other path with
 * one exam info reply. The test waits for the pass line text, then checks that both requests were
 * made and the fields match the reply.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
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

/** The online exam screen reads the server time, then shows the exam the server sent: its pass line and best score. */
@RunWith(RobolectricTestRunner.class)
public class EleOnlineExamScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * The server's thread writes this list and the test reads it, hence the synchronized wrapper;
     * it is printed when a request check fails.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    // The handler branches on the full URI: any URI containing servertime gets the
                    // time reply, and everything else gets the exam info.
                    String uri = ex.getRequestURI().toString();
                    byte[] body = (uri.contains("servertime") ? "{\"now\":\"2026-12-14T10:00:00\"}"
                            : "{\"title\":\"Safety exam\",\"begin_time\":\"2026-12-01T00:00:00\",\"end_time\":\"2026-12-31T00:00:00\","
                            + "\"best_score\":80,\"pass_score\":60,\"can_resit_times\":2,\"limit_seconds\":3600,\"user_status\":1}").getBytes("UTF-8");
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
    public void theExamTheServerSentIsShown() throws Exception {
        EleExamInfo exam = new EleExamInfo();
        exam.setTargetId("t5");
        exam.setTitle("Safety exam");
        exam.setUnitId(3);
        exam.setExamId(9);
        exam.setTargetExamId(90);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleOnlineExamActivity.class);
        intent.putExtra("exam_info_obj", exam);
        // The exam info goes in as the exam_info_obj extra; its target id t5 appears in the
        // expected exam info path.
        EleOnlineExamActivity activity = EleScreens.open(EleOnlineExamActivity.class, intent).get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof com.nd.hy.android.elearning.view.exam.fragment.EleOnlineExamInfoFrag);

        TextView passLine = (TextView) activity.findViewById(R.id.tv_score_threshold);
        // Waits until the pass line contains 60, for at most 500 rounds of a 10 ms sleep and a
        // main looper drain.
        for (int i = 0; i < 500 && !passLine.getText().toString().contains("60"); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // contains checks only that each request was made, not in which order.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/common/servertime"));
        assertTrue(requests.toString(), requests.toString().contains("GET /v5/42/t5/exam/getonlineexaminfo"));
        // The pass line is a fixed label followed by the reply's pass_score 60.
        assertEquals("Pass line: 60", passLine.getText().toString());
        assertEquals("Safety exam", ((TextView) activity.findViewById(R.id.tv_tittle)).getText().toString());
        // best_score 80 arrives as a JSON integer and is shown with no decimal part.
        assertEquals("80", ((TextView) activity.findViewById(R.id.tv_best_score_value)).getText().toString());
    }
}
