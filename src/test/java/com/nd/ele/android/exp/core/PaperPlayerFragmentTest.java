/*
 * Runs PaperPlayerFragment under Robolectric against a local HttpServer set as the gateway host,
 * which serves mapped JSON and logs every request in asked. Paths in errors are answered with
 * status 400 and the error body. The first test loads a two-question paper, answers q1 through the
 * cached ProblemContext, confirms the manual submit dialog, and checks the PUT of answers and the
 * submit POST. The second test makes the submit fail and checks what the player requests after an
 * auto submit. The host activity is kept in screen so tearDown can destroy it before the receiver
 * and server go.
 */
package com.nd.ele.android.exp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.PaperPlayerFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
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

/**
 * The paper player pages through the paper the test's gateway (on 127.0.0.1) serves, and its
 * manual submit dialog hands the user's answers and the paper in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperPlayerFragmentTest {

    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Path to an error body; an entry here wins over answers and is sent with status 400.
     */
    private final Map<String, String> errors = new HashMap<>();
    /**
     * Each request as "METHOD path body", appended under the list's lock from server threads.
     */
    private final List<String> asked = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private EventReceiver<Object> receiver;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = read(exchange.getRequestBody());
                synchronized (asked) {
                    asked.add(exchange.getRequestMethod() + " " + path + " " + body);
                }
                String json = answers.get(path);
                if (json == null && "PUT".equals(exchange.getRequestMethod())) {
                    json = body;
                }
                String error = errors.get(path);
                byte[] bytes = (error != null ? error : json == null ? "{}" : json).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // For example, POST /v1/user_paper_answers/upa2/submit returns 400, an unmapped
                // GET returns 404, and a mapped path returns 200.
                exchange.sendResponseHeaders(error != null ? 400 : json == null ? 404 : 200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        // Must be set before the player fragment is added, because the fragment starts loading as
        // soon as it is attached.
        ExpDataConfig.getInstance().setGatewayHost("http://127.0.0.1:" + server.getAddress().getPort());
        receiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                events.add(name);
            }
        };
        EventBus.registerReceiver(receiver, ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS, ExpHermesEvents.ON_SUBMIT_SUCCESS);
    }

    /**
     * Stays null if a test fails before building its host, which is why tearDown checks it.
     */
    private org.robolectric.android.controller.ActivityController<AppCompatActivity> screen;

    @After
    public void tearDown() {
        // the player's screen goes, so its player stops hearing the bus (a later auto submit reached it)
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        EventBus.unregisterReceiver(receiver);
        server.stop(0);
        ExpDataConfig.getInstance().setGatewayHost(null);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads in 1024-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 10 seconds, idling the main looper each round so posted
        // results get handled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playerShowsThePapersQuestionsAndTheManualSubmitHandsTheAnswersIn() throws Exception {
        // The chain is: the paper for s1, then the user paper answer id upa1, then upa1's submit
        // path.
        answers.put("/v1/user_exam_sessions/s1/paper",
                "{\"questions\":[{\"id\":\"q1\",\"type\":\"survey\"},{\"id\":\"q2\",\"type\":\"brief\"}]}");
        answers.put("/v1/user_exam_sessions/s1/user_paper_answer", "{\"id\":\"upa1\"}");
        answers.put("/v1/user_paper_answers/upa1/submit", "{\"id\":\"upa1\"}");
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        final PaperPlayerFragment player = PaperPlayerFragment.newInstance(new ExpCoreConfig.Builder()
                .setSessionId("s1").setProblemType(1).build());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, player).commitNow();

        final ViewPager pager = host.findViewById(R.id.vp_paper_player);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS);
            }
        });
        // two questions and the answer card
        assertEquals(3, pager.getAdapter().getCount());
        // The first page's title comes from the problem module's layout and shows "1 / 2".
        TextView title = pager.getChildAt(0).findViewById(com.nd.ele.android.measure.problem.R.id.tv_quiz_title);
        assertEquals("1 / 2", title.getText().toString());

        // the user answers the first question (as its body would)
        ProblemContext problem = ExpCacheManager.getInstance().getProblemContext();
        Quiz quiz = problem.getQuiz(0);
        // The quiz type creates the answer object, and content "yes" is written into it the way a
        // question body would.
        Answer answer = quiz.getQuizType().createUserAnswer(quiz);
        answer.syncSetContentAndSetWaitSubmitState("yes");
        // Only q1 gets an answer, so q2 stays unanswered.
        problem.setUserAnswer(0, answer);

        // The manual submit event makes the player add its confirm dialog to its child fragment
        // manager.
        ExpExtraEventProvider.postManualSubmit();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = player.getChildFragmentManager().findFragmentByTag("ManualSubmitDialogFragment");
        TextView content = dialog.getView().findViewById(R.id.tv_confirm_content);
        // One question out of two is unanswered, so the count shown is 1.
        assertEquals("1 questions are not answered. Hand in the paper?", content.getText().toString());
        dialog.getView().findViewById(R.id.tv_confirm_sure).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(ExpHermesEvents.ON_SUBMIT_SUCCESS);
            }
        });
        // The PUT body lists only the answered question, q1 with "yes"; asked is passed as the
        // message so a failure prints the full log.
        assertTrue(asked.toString(), asked.contains(
                "PUT /v1/user_paper_answers/upa1/answers [{\"question_id\":\"q1\",\"answer\":\"yes\"}]"));
        assertTrue(asked.toString(), asked.contains("POST /v1/user_paper_answers/upa1/submit {}"));
    }

    @Test
    public void anAutoSubmitOfAnAlreadyHandedInPaperReportsItsAnswerPaper() throws Exception {
        answers.put("/v1/user_exam_sessions/s2/paper", "{\"questions\":[{\"id\":\"q1\",\"type\":\"brief\"}]}");
        answers.put("/v1/user_exam_sessions/s2/user_paper_answer", "{\"id\":\"upa2\"}");
        // The submit for upa2 fails with status 400 and the code ELEARNING-ANSWER-API/FINISHED.
        errors.put("/v1/user_paper_answers/upa2/submit",
                "{\"code\":\"ELEARNING-ANSWER-API/FINISHED\",\"message\":\"handed in\"}");
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        // No problem type is set in this config, unlike the first test.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, PaperPlayerFragment.newInstance(
                new ExpCoreConfig.Builder().setSessionId("s2").build())).commitNow();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(ExpHermesEvents.ON_PAPER_PLAYER_LOAD_SUCCESS);
            }
        });
        // Clearing the log after loading leaves only the requests made after the auto submit.
        asked.clear();

        // the answer time is up
        EventBus.postEvent(ExpHermesEvents.ON_AUTO_SUBMIT_PAPER);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(ExpHermesEvents.ON_SUBMIT_SUCCESS);
            }
        });
        // Even though the submit returned 400, ON_SUBMIT_SUCCESS arrives, and the last request is
        // a GET of the session's user paper answer.
        assertEquals(asked.toString(), "GET /v1/user_exam_sessions/s2/user_paper_answer ", asked.get(asked.size() - 1));
    }
}
