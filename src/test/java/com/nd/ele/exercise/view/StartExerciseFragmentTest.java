/*
 * Drives StartExerciseFragment inside an activity whose intent carries the start parameter,
 * against a local HTTP server that logs requests. The server answers statistics with 25 questions,
 * no wrong ones and a previous sitting. Any other request creates a sitting, or, while
 * refuseSession is set, is refused with a 400 and an error code. open waits until the start area
 * is visible, which follows the statistics answer. The first test checks the derived views and a
 * restart with 20 questions; the second checks that a refused sitting brings up the confirm dialog
 * instead of finishing.
 */
package com.nd.ele.exercise.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.view.widget.HeaderView;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The exercise start screen reads a knowledge point's statistics from an exercise service the test
 * serves on 127.0.0.1 and creates a sitting with the chosen settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExerciseFragmentTest {

    private HttpServer server;
    /**
     * Requests as "METHOD uri body" in order; server threads can append while the test thread
     * reads.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Written on the test thread before open and read on the server's handler thread, hence
     * volatile.
     */
    private volatile boolean refuseSession;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
                int status = 200;
                String json;
                // The statistics answer is the same in both tests; only the sitting request
                // changes with refuseSession.
                if (path.endsWith("/course_tag_stat")) {
                    json = "{\"question_count\":25,\"wrong_question_count\":0,"
                            + "\"last_exercise_info\":{\"session_id\":\"old\",\"status\":1}}";
                } else if (refuseSession) {
                    // A 400 with a JSON code and message, which the fragment must turn into its
                    // confirm dialog.
                    status = 400;
                    json = "{\"code\":\"EXERCISE/NO_QUESTION\",\"message\":\"no question\"}";
                } else {
                    json = "{\"session_id\":\"s2\"}";
                }
                byte[] bytes = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        // Points the fragment's service calls at this server's picked port.
        ServiceManager.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        UCManager.getInstance().login("learner", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                // A failed login fails the test at once.
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
    }

    @After
    public void tearDown() {
        // Undoes setUp so each test starts logged out, with no base URL and the port closed.
        UCManager.getInstance().logoutForce();
        ServiceManager.INSTANCE.setBaseUrl(null);
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The condition is checked first, so nothing sleeps when it already holds. Otherwise it
        // polls up to 100 rounds of 50 ms, each idling the main looper, and returns quietly on
        // timeout.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private FragmentActivity open() throws Exception {
        // The fragment takes no arguments; the title, course, tag type and tag value reach it only
        // through the host activity's intent under this key.
        Intent intent = new Intent().putExtra("start_exercise_param",
                new StartExerciseParam("Point 1", "c1", "knowledge", "k1"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        final StartExerciseFragment fragment = StartExerciseFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The start area becoming visible marks that the statistics answer has been applied to the
        // views.
        idleUntil(() -> fragment.getView().findViewById(R.id.ll_start_exercise).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void showsTheStatisticsAndRestartsWithTheSettings() throws Exception {
        final FragmentActivity activity = open();
        View root = activity.findViewById(android.R.id.content);

        // The header shows the parameter's title.
        assertEquals("Point 1", ((HeaderView) root.findViewById(R.id.hv_header)).getCenterText().toString());
        assertEquals(activity.getString(R.string.ele_exercise_exercise_total_question, "25"),
                ((TextView) root.findViewById(R.id.tv_total_question)).getText().toString());
        // With 25 questions, the 20-question choice fits and is enabled, while 30 exceeds the
        // total and is disabled.
        assertTrue(root.findViewById(R.id.rb_20).isEnabled());
        assertFalse(root.findViewById(R.id.rb_30).isEnabled());
        // No wrong questions, so the wrong-question choice is hidden but keeps its place:
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.rb_wrong).getVisibility());
        // The statistics query carries the parameter's course, tag type and tag value.
        assertTrue(calls.get(0), calls.get(0).contains("course_id=c1&tag_type=knowledge&tag_value=k1"));

        root.findViewById(R.id.rb_20).performClick();
        // 20 is picked before restarting, so the create request must carry that count.
        root.findViewById(R.id.btn_restart).performClick();
        // A successful sitting finishes the activity; waiting on isFinishing avoids a fixed sleep.
        idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The newest call is the create request, which follows the statistics call.
        String create = calls.get(calls.size() - 1);
        assertTrue(create, create.startsWith("POST /v1/exercise_sessions "));
        assertTrue(create, create.contains("\"question_count\":20"));
        assertTrue(create, create.contains("\"tag_value\":\"k1\""));
    }

    @Test
    public void aRefusedSittingAsksForOtherSettings() throws Exception {
        // Must be set before open, since the server reads it on every request.
        refuseSession = true;
        final FragmentActivity activity = open();
        activity.findViewById(R.id.btn_restart).performClick();
        // The refusal shows the confirm dialog under its tag in the activity's fragment manager.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CommonConfirmDialogFragment.TAG) != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CommonConfirmDialogFragment.TAG));
        assertFalse(activity.isFinishing());
        // The activity stays open and the button is enabled again after the failed request, so
        // other settings can be tried.
        assertTrue(activity.findViewById(R.id.btn_restart).isEnabled());
    }
}
