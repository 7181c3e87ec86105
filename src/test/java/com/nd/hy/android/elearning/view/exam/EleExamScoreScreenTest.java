/*
 * Opens the exam score screen after loading the exam's ids into the e-learning exam module
 * singleton and registering that module with the course study module, then checks the result it
 * shows. A local server answers every request with one marked, passing result of 88.5 that still
 * allows two resits. The test waits for the score text, then checks the request path, the pass
 * text, the result card's visibility and that the retry control is enabled.
 */
package com.nd.hy.android.elearning.view.exam;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.exam.EleExamInfo;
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

/** The exam score screen ends the exam through the e-learning exam module and shows the score the server sent. */
@RunWith(RobolectricTestRunner.class)
public class EleExamScoreScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * The server's thread writes this list and the test reads it, so it is synchronized; its text
     * is printed when the path check fails.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                    // The same body answers every request; current_score 88.5 is the text the wait
                    // below looks for.
                    byte[] body = ("{\"has_marked\":true,\"current_score\":88.5,\"can_resit_times\":2,"
                            + "\"is_pass\":true,\"paper_check_status\":1}").getBytes("UTF-8");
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
    public void theScoreOfTheEndedExamIsShown() throws Exception {
        EleExamInfo exam = new EleExamInfo();
        exam.setTargetId("t5");
        exam.setUnitId(3);
        exam.setExamId(9);
        exam.setTargetExamId(90);
        // The ids are set on the module before it is registered and before the screen opens. The
        // screen gets no intent, so this exam info is the only source of t5 in the expected path.
        EleExamModuleImpl.getInstance().setParams(exam);
        CourseStudyModule.initExamModule(RuntimeEnvironment.getApplication(), EleExamModuleImpl.getInstance());

        EleExamScoreActivity activity = EleScreens.open(EleExamScoreActivity.class, null).get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof com.nd.hy.android.elearning.view.exam.fragment.EleExamScoreFrag);
        TextView score = (TextView) activity.findViewById(R.id.tv_score_value);
        // At most 500 rounds of a 10 ms sleep and a main looper drain, leaving early once the
        // score reads 88.5; the asserts below fail if it never does.
        for (int i = 0; i < 500 && !score.getText().toString().equals("88.5"); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // t5 here is the target id set on the exam info above.
        assertTrue(requests.toString(), requests.toString().contains("GET /v5/42/t5/exam/end"));
        assertEquals("88.5", score.getText().toString());
        assertEquals(activity.getString(R.string.exam_pass),
                ((TextView) activity.findViewById(R.id.tv_pass_or_not)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_card_content).getVisibility());
        // For this reply, a passed result that still lists two resits, the retry control must be
        // enabled.
        assertTrue(activity.findViewById(R.id.tv_try_again).isEnabled());
    }
}
