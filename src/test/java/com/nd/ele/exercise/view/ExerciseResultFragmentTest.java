/*
 * Runs ExerciseResultFragment in a FragmentActivity whose intent carries a RequestResultParam,
 * with ServiceManager pointed at a local server started for each test. The server logs method, URI
 * and body of every request, answers any path ending in /result with a sitting of 10 questions, 8
 * done and 6 correct, and treats every other request as a session creation. The lastChapter flag
 * changes both answers: the result loses its next chapter, and creation fails with 400 and an
 * error code. The tests idle the main looper until the views show the result, then click and check
 * the last logged request.
 */
package com.nd.ele.exercise.view;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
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
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The exercise result screen reads a finished sitting's score from an exercise service the test
 * serves on 127.0.0.1, offers the next chapter and starts a sitting of it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseResultFragmentTest {

    private HttpServer server;
    /**
     * Appended on the server thread while the test thread reads it, hence a copy-on-write list.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /** The course's last chapter: the result names no next chapter and no sitting can be made. */
    private volatile boolean lastChapter;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The request body is read in full so that the POST body of a session creation can
                // be asserted.
                calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + read(exchange.getRequestBody()));
                String json = path.endsWith("/result")
                        ? "{\"exercise_result\":{\"session_id\":\"s1\",\"total_question\":10,\"done_question\":8,"
                        + "\"correct_question\":6}" + (lastChapter ? "}" : ",\"next_course_tag\":{\"tag_type\":\"catalogue\","
                        + "\"tag_value\":\"cat2\",\"tag_name\":\"Chapter 2\"}}")
                        : lastChapter ? "{\"code\":\"EXERCISE/NO_QUESTION\",\"message\":\"no questions\"}"
                        : "{\"session_id\":\"s3\"}";
                byte[] bytes = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // In the last-chapter case only non-result requests fail; the result itself stays
                // at 200.
                exchange.sendResponseHeaders(lastChapter && !path.endsWith("/result") ? 400 : 200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        // Set before any fragment is built, so every request of the screen goes to this server.
        ServiceManager.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Cleared first so nothing built later targets the stopped server.
        ServiceManager.INSTANCE.setBaseUrl(null);
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // Loops until the stream reports its end; an empty body yields an empty string.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // At most 100 rounds of 50 ms, about 5 seconds; it does not fail on timeout, so each test
        // asserts after it.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheScoreAndStartsTheNextChapter() throws Exception {
        // Arguments in the order session, latest time, course, tag type, tag value, which is the
        // order they appear in the result query checked below.
        Intent intent = new Intent().putExtra("request_result_param",
                new RequestResultParam("s1", "1700000000000", "c1", "catalogue", "cat1"));
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        final ExerciseResultFragment fragment = ExerciseResultFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View scroll = fragment.getView().findViewById(R.id.scrollview);
        // Waits until the scroll view is shown and the next-chapter text is filled, meaning the
        // result has been bound.
        idleUntil(() -> scroll.getVisibility() == View.VISIBLE
                && ((TextView) fragment.getView().findViewById(R.id.tv_next)).length() > 0);

        // The first request must be the result GET with all param values in its query; startsWith
        // because the empty body follows in the log entry.
        assertTrue(calls.get(0), calls.get(0).startsWith("GET /v1/exercise_sessions/s1/result?latest_time=1700000000000"
                + "&course_id=c1&tag_type=catalogue&tag_value=cat1"));
        // The accuracy argument 60 comes from 6 correct of 10 total, not of 8 done: 6 / 10 = 60
        // percent.
        assertEquals(activity.getString(R.string.ele_exercise_exercise_done_accuracy, "8", 60),
                ((TextView) fragment.getView().findViewById(R.id.tv_done_accuracy)).getText().toString());
        assertEquals(activity.getString(R.string.ele_exercise_next_catalogue, "Chapter 2"),
                ((TextView) fragment.getView().findViewById(R.id.tv_next)).getText().toString());
        assertEquals(activity.getString(R.string.ele_exercise_next_catalogue_btn),
                ((TextView) fragment.getView().findViewById(R.id.btn_learn_next)).getText().toString());
        // not every answer was right: the wrong-set tip shows once
        assertNotNull(fragment.getChildFragmentManager().findFragmentByTag(WrongSetTipDialogFragment.TAG));

        // Clicking learn-next sends a session creation for cat2; the activity finishing is the
        // sign it was handled.
        fragment.getView().findViewById(R.id.btn_learn_next).performClick();
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String create = calls.get(calls.size() - 1);
        assertTrue(create, create.startsWith("POST /v1/exercise_sessions "));
        // The creation body names the next chapter cat2 from next_course_tag.
        assertTrue(create, create.contains("\"tag_value\":\"cat2\""));
        // The question count sent equals total_question of the result, 10.
        assertTrue(create, create.contains("\"question_count\":10"));
    }

    @Test
    public void restartWithoutQuestionsLeftOnTheLastChapterAsksToLeave() throws Exception {
        // Set before the fragment is built, so both answers already use the last-chapter form;
        // volatile because the server thread reads it.
        lastChapter = true;
        Intent intent = new Intent().putExtra("request_result_param",
                new RequestResultParam("s1", "1700000000000", "c1", "catalogue", "cat1"));
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        final ExerciseResultFragment fragment = ExerciseResultFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final View scroll = fragment.getView().findViewById(R.id.scrollview);
        idleUntil(() -> scroll.getVisibility() == View.VISIBLE);
        // Without next_course_tag in the result, the learn-next button is hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.btn_learn_next).getVisibility());

        // the service has no questions left for the chapter: the result screen offers to leave
        fragment.getView().findViewById(R.id.btn_restart).performClick();
        // The confirm dialog is looked up in the activity's fragment manager, not the fragment's
        // child manager.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CommonConfirmDialogFragment.TAG) != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CommonConfirmDialogFragment.TAG));
        String create = calls.get(calls.size() - 1);
        // Restart asks for a sitting of the current chapter cat1, which the server refuses with
        // 400.
        assertTrue(create, create.contains("\"tag_value\":\"cat1\""));
        // After the refused creation the restart button is enabled again.
        assertTrue(fragment.getView().findViewById(R.id.btn_restart).isEnabled());
    }
}
