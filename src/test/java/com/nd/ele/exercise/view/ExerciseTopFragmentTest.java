/*
 * Runs ExerciseTopFragment in a Robolectric activity against a local HTTP server that records
 * every request. The server answers the course statistics path with fixed counts and any other
 * path with a created sitting. setUp starts the server on a free port, points ServiceManager at it
 * and logs a user in; tearDown undoes all three. The test first waits for the statistics to reach
 * the views and checks the request path built from the user id and course. It then clicks the
 * smart-exercise button and waits for the second request, a POST, and for the button to be enabled
 * again.
 */
package com.nd.ele.exercise.view;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.hy.ele.common.widget.CommonRingProgressBar;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The course exercise top view reads the user's course statistics from an exercise service the
 * test serves on 127.0.0.1 and creates a smart-exercise sitting on a click.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTopFragmentTest {

    private HttpServer server;
    /**
     * Every request as "METHOD uri body", in arrival order; a copy-on-write list because server
     * threads append while the test thread reads.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which getAddress reads back when the base URL
        // is set below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
                // Only the statistics path gets the counts; every other request, including the
                // sitting POST, gets the sitting answer.
                String json = path.endsWith("/course_tag_stat")
                        ? "{\"question_count\":3,\"done_question_count\":2,\"right_question_count\":2}"
                        : "{\"exam_id\":\"x1\",\"session_id\":\"s1\"}";
                byte[] bytes = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The exact body length is sent before the body, and closing the stream below ends
                // the exchange.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        // Set after start so the picked port is known; the fragment's service calls reach this
        // server through this base URL.
        ServiceManager.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        UCManager.getInstance().login("learner", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                // A failed login becomes a test error at once instead of a later puzzling failure,
                // since the statistics path is built from the current user's id.
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
    }

    @After
    public void tearDown() {
        // Undoes setUp so the next test starts logged out, with no base URL and the port closed.
        UCManager.getInstance().logoutForce();
        ServiceManager.INSTANCE.setBaseUrl(null);
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Copies until read returns -1 at end of stream; an empty body gives an empty string.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void waitFor(TextView view, String text) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper so callbacks posted
        // from network threads run. On timeout it returns quietly, and the caller's assertion
        // reports the failure.
        for (int i = 0; i < 100 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheCourseAccuracyAndStartsASmartExercise() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExerciseTopFragment fragment = ExerciseTopFragment.newInstance("c1", true, "study first");
        // commitNow attaches the fragment synchronously, so getView is not null below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        TextView accuracy = (TextView) fragment.getView().findViewById(R.id.tv_accuracy);
        // The served counts are 2 of 3 questions; the expected 66 is that share as a whole percent
        // with the fraction dropped, where rounding would give 67.
        waitFor(accuracy, "66");
        assertEquals("66", accuracy.getText().toString());
        assertEquals(66, ((CommonRingProgressBar) fragment.getView().findViewById(R.id.rp_progress)).getProgress());
        // The done text is formatted from the question count 3 and the done count 2, passed as
        // strings.
        assertEquals(activity.getString(R.string.ele_exercise_exercise_total_done, "3", "2"),
                ((TextView) fragment.getView().findViewById(R.id.tv_has_done)).getText().toString());
        String uid = String.valueOf(UCManager.getInstance().getCurrentUserId());
        // The first request must be the statistics query, with c1 as both course id and tag value;
        // the whole call list is the failure message.
        assertTrue(calls.toString(), calls.get(0).startsWith("GET /v1/users/" + uid
                + "/course_tag_stat?course_id=c1&tag_type=course&tag_value=c1"));

        Button start = (Button) fragment.getView().findViewById(R.id.btn_smart_exercise);
        start.performClick();
        // Waits at most about 5 s until the sitting POST is recorded and the button is enabled
        // again after its request has ended.
        for (int i = 0; i < 100 && (calls.size() < 2 || !start.isEnabled()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly two requests: the click sent one POST and the statistics were not asked for
        // again.
        assertEquals(2, calls.size());
        assertTrue(calls.get(1), calls.get(1).startsWith("POST /v1/exercise_sessions "));
        assertTrue(calls.get(1), calls.get(1).contains("\"course_id\":\"c1\""));
        assertTrue(start.isEnabled());
    }
}
