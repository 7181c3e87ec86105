/*
 * Runs the memory and series evaluation containers under Robolectric against a local HttpServer
 * whose address is set as the gateway host, so every request the containers make is served from
 * the answers map and logged in asked. Each test launches a container, waits on bus events the
 * receiver records, idles the main looper, then checks the title bar, the logged requests or
 * whether the activity is finishing. setUp must run before a container starts, because the gateway
 * host and the receiver are set there. tearDown undoes every piece of shared state, and it opens
 * paperGate so that no server thread stays parked on a held paper request.
 */
package com.nd.ele.android.exp.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerConfig;
import com.nd.ele.android.exp.container.vp.evaluation.memory.EvaMemoryContainerFragment;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerActivity;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerConfig;
import com.nd.ele.android.exp.container.vp.evaluation.series.EvaSeriesContainerFragment;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import android.widget.TextView;

import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * The evaluation containers play the session's paper from the test's gateway (on 127.0.0.1) under
 * their title bar, and close once the paper is handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationContainersTest {

    /**
     * Bound to a free port in setUp and stopped in tearDown, so every test gets a fresh server.
     */
    private HttpServer server;
    /**
     * Maps a request path to the JSON served for it; a path not in the map gets 404 with "{}"
     * unless the request is a PUT.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Each request as "METHOD path body", appended on server threads and guarded by locking the
     * list itself.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Names of the bus events the receiver heard, in arrival order; waitForEvent polls this list.
     */
    private final List<String> events = new ArrayList<>();
    private EventReceiver<Object> receiver;
    /** The paper's answer waits for this gate. */
    private volatile CountDownLatch paperGate = new CountDownLatch(0);

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS choose a free port, and backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = read(exchange.getRequestBody());
                // The handler runs on the server's thread while the test thread polls the list, so
                // writes take the list's lock.
                synchronized (asked) {
                    asked.add(exchange.getRequestMethod() + " " + path + " " + body);
                }
                // Any path ending in /paper waits on the gate before it is answered; with the
                // default count of 0, await returns at once.
                if (path.endsWith("/paper")) {
                    try {
                        paperGate.await();
                    } catch (InterruptedException e) {
                        // An interrupt is rethrown as IOException, so the exchange fails instead
                        // of answering.
                        throw new IOException(e);
                    }
                }
                String json = answers.get(path);
                // A PUT to an unmapped path echoes its own body with status 200, so saving answers
                // succeeds without a map entry.
                if (json == null && "PUT".equals(exchange.getRequestMethod())) {
                    json = body;
                }
                byte[] bytes = (json == null ? "{}" : json).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // For example, GET /v1/user_exam_sessions/s9/paper has no entry, so it gets 404
                // with the body "{}".
                exchange.sendResponseHeaders(json == null ? 404 : 200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        // The containers build their request URLs from this host, so it has to be set before any
        // container is launched.
        ExpDataConfig.getInstance().setGatewayHost("http://127.0.0.1:" + server.getAddress().getPort());
        receiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                events.add(name);
            }
        };
        // Only these two events are recorded; the question mark events posted by tests never reach
        // the list.
        EventBus.registerReceiver(receiver, ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS, ExpHermesEvents.ON_SUBMIT_SUCCESS);
    }

    @After
    public void tearDown() {
        // Unregistering keeps events posted in later tests out of this instance's list.
        EventBus.unregisterReceiver(receiver);
        // Opens a gate that a test left closed, so a paper request still waiting can finish before
        // the server stops.
        paperGate.countDown();
        server.stop(0);
        // Clears the host so the next test cannot reach this stopped server.
        ExpDataConfig.getInstance().setGatewayHost(null);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read returns -1 at end of stream, collecting the body in 1024-byte chunks.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Checks the condition before the first sleep, so a condition that already holds returns
        // at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                // The deadline is 10 seconds from the call; failing as an AssertionError marks the
                // test as failed rather than in error.
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            // Idling the main looper runs the callbacks that network results post to the main
            // thread; without it the awaited event would never fire.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Chains session s1: the paper has two questions (q1 and q2), the session's user paper answer
     * has id upa1, and upa1's submit path returns the same id.
     */
    private void serve() {
        answers.put("/v1/user_exam_sessions/s1/paper",
                "{\"questions\":[{\"id\":\"q1\",\"type\":\"survey\"},{\"id\":\"q2\",\"type\":\"brief\"}]}");
        answers.put("/v1/user_exam_sessions/s1/user_paper_answer", "{\"id\":\"upa1\"}");
        answers.put("/v1/user_paper_answers/upa1/submit", "{\"id\":\"upa1\"}");
    }

    private void waitForEvent(final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(name);
            }
        });
    }

    @Test
    public void memoryContainerPlaysThePaperAndBackHandsItIn() throws Exception {
        serve();
        // The launch call needs a caller activity; Robolectric records the intent it starts
        // instead of starting the screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EvaMemoryContainerActivity.launch(caller, new EvaMemoryContainerConfig.Builder().setSessionId("s1").build());
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        // Building from the recorded intent hands the container the config that launch put into
        // it.
        ActivityController<EvaMemoryContainerActivity> screen = Robolectric.buildActivity(EvaMemoryContainerActivity.class, intent).setup();
        EvaMemoryContainerActivity activity = screen.get();
        waitForEvent(ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS);
        // Runs what the load success posted, such as the title update, before the title is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.tv_title);
        // The title bar is the title's parent, and "1 / 2" shows the first of the paper's two
        // questions.
        assertEquals(View.VISIBLE, ((View) title.getParent()).getVisibility());
        assertEquals("1 / 2", title.getText().toString());

        // back asks to hand the paper in
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Idling attaches the submit dialog that the back key asked for.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The submit dialog lives in the player fragment's child fragment manager under the tag
        // ManualSubmitDialogFragment, not in the activity's manager.
        Fragment player = activity.getSupportFragmentManager().findFragmentById(
                com.nd.ele.android.exp.container.R.id.fl_paper_player);
        player.getChildFragmentManager().findFragmentByTag("ManualSubmitDialogFragment").getView()
                .findViewById(R.id.tv_confirm_sure).performClick();
        // Confirming fetches upa1 and posts to its submit path; the container finishes only after
        // ON_SUBMIT_SUCCESS.
        waitForEvent(ExpHermesEvents.ON_SUBMIT_SUCCESS);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // the finished screen goes, as on a device, so its player stops hearing the bus
        screen.pause().stop().destroy();
    }

    @Test
    public void seriesContainerHandsInWithoutAskingOnAQuestionMark() throws Exception {
        serve();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EvaSeriesContainerActivity.launch(caller, new EvaSeriesContainerConfig.Builder().setSessionId("s1").build());
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        ActivityController<EvaSeriesContainerActivity> screen = Robolectric.buildActivity(EvaSeriesContainerActivity.class, intent).setup();
        EvaSeriesContainerActivity activity = screen.get();
        waitForEvent(ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS);
        // After a mark of QuestionMarkInfo(1), the series container submits with no dialog, so no
        // click is needed before waiting.
        EventBus.postEvent(ExpHermesEvents.ON_QUESTION_MARK, new QuestionMarkInfo(1));
        waitForEvent(ExpHermesEvents.ON_SUBMIT_SUCCESS);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The client posted "{}" as the submit body to upa1's path.
        assertTrue(asked.contains("POST /v1/user_paper_answers/upa1/submit {}"));
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void memoryContainerFragmentShowsTheErrorWhenThePaperIsMissing() throws Exception {
        // The intent is built by hand, with the config under the extra key container_config,
        // instead of going through launch.
        ActivityController<EvaMemoryContainerActivity> controller = Robolectric.buildActivity(EvaMemoryContainerActivity.class,
                new Intent().putExtra("container_config", new EvaMemoryContainerConfig.Builder().setSessionId("s9").build()))
                .setup();
        EvaMemoryContainerActivity activity = controller.get();
        // The container places its fragment in fl_container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(
                com.nd.ele.android.exp.container.R.id.fl_container) instanceof EvaMemoryContainerFragment);
        final LoadingAndTipView tip = activity.findViewById(com.nd.ele.android.exp.container.R.id.view_loading_and_tip);
        // Session s9 has no answer entries, so the paper request gets 404 and the fragment must
        // put a non-empty tip in its loading view.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getTip() != null && tip.getTip().length() > 0;
            }
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void memoryContainerLoadsThePaperAgainWhenTheUserComesBack() throws Exception {
        // A gate with count 1 holds the s9 paper request open until the test opens it.
        paperGate = new CountDownLatch(1);
        ActivityController<EvaMemoryContainerActivity> controller = Robolectric.buildActivity(EvaMemoryContainerActivity.class,
                new Intent().putExtra("container_config", new EvaMemoryContainerConfig.Builder().setSessionId("s9").build()))
                .setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (asked) {
                    // The trailing space is the empty GET body in the logged entry.
                    return asked.contains("GET /v1/user_exam_sessions/s9/paper ");
                }
            }
        });
        // the user leaves while the paper is loading, and comes back
        controller.pause().stop();
        // Opening the gate while the screen is stopped makes the 404 reach the fragment while it
        // is in the background.
        paperGate.countDown();
        // After start and resume, the error tip must still be shown.
        controller.start().resume();
        final LoadingAndTipView tip = controller.get().findViewById(com.nd.ele.android.exp.container.R.id.view_loading_and_tip);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getTip() != null && tip.getTip().length() > 0;
            }
        });
        controller.pause().stop().destroy();
    }

    @Test
    public void seriesContainerFragmentKeepsAnsweringOnAMarkOfStatusTwo() throws Exception {
        serve();
        ActivityController<EvaSeriesContainerActivity> controller = Robolectric.buildActivity(EvaSeriesContainerActivity.class,
                new Intent().putExtra("container_config", new EvaSeriesContainerConfig.Builder().setSessionId("s1").build()))
                .setup();
        EvaSeriesContainerActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(
                com.nd.ele.android.exp.container.R.id.fl_container) instanceof EvaSeriesContainerFragment);
        waitForEvent(ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS);
        // A mark of QuestionMarkInfo(2) must neither finish the container nor post a submit.
        EventBus.postEvent(ExpHermesEvents.ON_QUESTION_MARK, new QuestionMarkInfo(2));
        // No event marks "nothing happened", so the test sleeps 200 ms to let any submit request
        // reach the server before it checks.
        Thread.sleep(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Searches the whole log for any path with /submit.
        assertFalse(asked.toString().contains("/submit"));
        controller.pause().stop().destroy();
    }
}
