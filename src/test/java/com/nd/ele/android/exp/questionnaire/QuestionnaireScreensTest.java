/*
 * Drives the questionnaire's prepare, history and answering screens under Robolectric against a
 * local HTTP stub that serves canned JSON by path and logs each request as method and path along
 * with its body. The gateway host is set through the exam player component's properties, and each
 * test opens the prepare screen by routing a component page URL. openPrepare keeps that screen's
 * controller so tearDown can end it; then the stub is stopped, the fast-click guard is reset and
 * the earlier host put back.
 */
package com.nd.ele.android.exp.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.ele.android.exp.questionnaire.vp.history.QuestionnaireHistoryActivity;
import com.nd.ele.android.exp.questionnaire.vp.prepare.QuestionnairePrepareActivity;
import com.nd.ele.android.exp.main.ExamPlayerComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The questionnaire's prepare and history screens, opened through the exam player's page, read
 * the exam gateway that the test serves on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireScreensTest {

    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Each request as method, a space and the path, in arrival order, without the query.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * The last request body per path; a later request to the same path replaces it, and an empty
     * body is stored as an empty string.
     */
    private final Map<String, String> sent = new HashMap<>();
    /**
     * Set by openPrepare; every test must open the prepare screen, since tearDown destroys it
     * without a check.
     */
    private ActivityController<QuestionnairePrepareActivity> prepareScreen;
    private String oldHost;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                synchronized (asked) {
                    asked.add(exchange.getRequestMethod() + " " + path);
                    // The \A delimiter makes the scanner return the whole body as one token; it
                    // has no token when the body is empty.
                    java.util.Scanner body = new java.util.Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                    sent.put(path, body.hasNext() ? body.next() : "");
                }
                String json = answers.get(path);
                byte[] bytes = (json == null ? "{}" : json).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(json == null ? 404 : 200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        oldHost = ExpDataConfig.getInstance().getGatewayHost();
        // the host app names the gateway in the exam player's properties
        ExamPlayerComponent player = new ExamPlayerComponent();
        // onInit is expected to carry this property into the data config, since the screens then
        // reach the stub through it.
        player.setPropertySource(new ConfigBean(Collections.<String, Object>singletonMap(
                ExamPlayerComponent.PROPERTY_GATEWAY_HOST, "http://127.0.0.1:" + server.getAddress().getPort())));
        player.onInit();
    }

    @After
    public void tearDown() throws Exception {
        // Ends the prepare screen before the server it reads from stops.
        prepareScreen.pause().stop().destroy();
        server.stop(0);
        // the double-tap guard keeps the last tap's time, but each test's clock starts again
        java.lang.reflect.Field lastTap = FastClickUtil.class.getDeclaredField("sLastViewClickTime");
        lastTap.setAccessible(true);
        // The field is static, so it is set with a null target.
        lastTap.set(null, 0L);
        ExpDataConfig.getInstance().setGatewayHost(oldHost);
    }

    /**
     * Same polling as the other screen tests: the condition first, then a 20 ms sleep and a main
     * looper idle, failing with AssertionError after 10 seconds.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private QuestionnairePrepareActivity openPrepare(String questionnaireId) {
        // The app factory resolves the page URL and starts an activity from the application
        // context; the intent is read from the application's shadow and the screen is built from
        // it.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.elearning-exam-player/questionnaire_prepare?questionnaire_id=" + questionnaireId);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuestionnairePrepareActivity.class.getName(), intent.getComponent().getClassName());
        prepareScreen = Robolectric.buildActivity(QuestionnairePrepareActivity.class, intent).setup();
        return prepareScreen.get();
    }

    @Test
    public void prepareShowsTheQuestionnaireStartsAnAnswerAndOpensTheHistory() throws Exception {
        // Status 1 leaves the questionnaire open, close type 2 with close_paper_number 30 shows 30
        // as the close rule, and one earlier answer makes the button offer to answer again.
        answers.put("/v1/questionnaires/q1/detail", "{\"questionnaire\":{\"exam_id\":\"e1\",\"name\":\"Canteen\","
                + "\"status\":1,\"close_type\":2,\"close_rule\":{\"close_paper_number\":30}},\"user_answer_count\":1}");
        answers.put("/v1/questionnaires/q1/user_sessions", "{\"id\":\"s9\"}");
        answers.put("/v1/exams/e1/user_sessions", "{\"total\":2,\"items\":[{\"id\":\"s1\",\"submit_time\":"
                + "\"2026-12-01 08:30:00\"},{\"id\":\"s2\"}]}");
        final QuestionnairePrepareActivity activity = openPrepare("q1");
        final TextView response = activity.findViewById(R.id.tv_response);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return response.getText().length() > 0;
            }
        });
        ViewGroup header = activity.findViewById(R.id.sh_header);
        // The header's second child is read as its title view.
        assertEquals("Canteen", ((TextView) header.getChildAt(1)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_close_rule_value)).getText().toString());
        assertEquals(activity.getString(R.string.ele_exp_questionnaire_response_again), response.getText().toString());

        // Waiting for the button to be enabled again marks the end of the session request, after
        // which the container has been started.
        response.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return response.isEnabled();
            }
        });
        assertTrue(asked.contains("POST /v1/questionnaires/q1/user_sessions"));
        assertEquals(StandardResponseContainerActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // History lists the user sessions of exam e1, the exam id taken from the detail rather
        // than the questionnaire id.
        activity.findViewById(R.id.tv_history).performClick();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionnaireHistoryActivity.class.getName(), intent.getComponent().getClassName());
        QuestionnaireHistoryActivity history = Robolectric.buildActivity(QuestionnaireHistoryActivity.class, intent)
                .setup().get();
        final ListView list = history.findViewById(R.id.lv_history);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // only the handed-in session is listed
        assertEquals(1, list.getAdapter().getCount());
        // The handed-in session's submit time is shown to the minute, with seconds dropped.
        assertEquals("Handed in 2026-12-01 08:30", list.getAdapter().getItem(0));
    }

    @Test
    public void anEndedQuestionnaireCannotBeAnswered() throws Exception {
        // Status 2 ends the questionnaire; close type 0 carries no close rule, so the no-end-time
        // text is shown.
        answers.put("/v1/questionnaires/q2/detail", "{\"questionnaire\":{\"exam_id\":\"e2\",\"name\":\"Old\","
                + "\"status\":2,\"close_type\":0},\"user_answer_count\":0}");
        QuestionnairePrepareActivity activity = openPrepare("q2");
        final TextView response = activity.findViewById(R.id.tv_response);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return response.getText().length() > 0;
            }
        });
        assertEquals(activity.getString(R.string.ele_exp_questionnaire_ended), response.getText().toString());
        // The ended button is disabled as well as reworded.
        assertFalse(response.isEnabled());
        assertEquals(activity.getString(R.string.ele_exp_questionnaire_no_end_time),
                ((TextView) activity.findViewById(R.id.tv_close_rule_value)).getText().toString());
    }

    @Test
    public void answerOpensTheFirstQuestionAndTheAnswerIsSavedOnTheServer() throws Exception {
        // The stub serves the whole chain: the detail, a new session s3, a two-question paper, the
        // paper answer upa3, the answer save and the submit.
        answers.put("/v1/questionnaires/q3/detail", "{\"questionnaire\":{\"exam_id\":\"e3\",\"name\":\"Canteen\","
                + "\"status\":1,\"close_type\":0},\"user_answer_count\":0}");
        answers.put("/v1/questionnaires/q3/user_sessions", "{\"id\":\"s3\"}");
        answers.put("/v1/user_exam_sessions/s3/paper", "{\"questions\":[{\"id\":\"k1\",\"type\":\"survey\"},"
                + "{\"id\":\"k2\",\"type\":\"brief\"}]}");
        answers.put("/v1/user_exam_sessions/s3/user_paper_answer", "{\"id\":\"upa3\"}");
        answers.put("/v1/user_paper_answers/upa3/answers", "[]");
        answers.put("/v1/user_paper_answers/upa3/submit", "{\"id\":\"upa3\"}");
        final QuestionnairePrepareActivity prepare = openPrepare("q3");
        final TextView response = prepare.findViewById(R.id.tv_response);
        // the button is enabled from the start; it answers a tap once the detail has given its words
        waitFor(() -> response.isEnabled() && response.getText().length() > 0);
        response.performClick();
        waitFor(() -> Shadows.shadowOf(prepare).peekNextStartedActivity() != null);
        ActivityController<StandardResponseContainerActivity> answering = Robolectric.buildActivity(
                StandardResponseContainerActivity.class, Shadows.shadowOf(prepare).getNextStartedActivity()).setup();
        final TextView title = answering.get().findViewById(com.nd.ele.android.exp.core.R.id.tv_title);
        // The title counts the current question over the paper's two, so 1 / 2 shows the first
        // question is open.
        waitFor(() -> "1 / 2".contentEquals(title.getText()));

        // the user answers the first question (as its body would) and hands the paper in with back
        ProblemContext problem = ExpCacheManager.getInstance().getProblemContext();
        Quiz quiz = problem.getQuiz(0);
        Answer answer = quiz.getQuizType().createUserAnswer(quiz);
        // The answer is set on the shared problem context directly, in place of input from the
        // question body.
        answer.syncSetContentAndSetWaitSubmitState("good");
        problem.setUserAnswer(0, answer);
        // Back on the answering screen brings up the manual submit dialog inside the paper player
        // fragment; idling the looper lets it be added before it is looked up by tag.
        answering.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog saves the answers and submits the paper, after which the screen
        // finishes.
        answering.get().getSupportFragmentManager().findFragmentById(com.nd.ele.android.exp.container.R.id.fl_paper_player)
                .getChildFragmentManager().findFragmentByTag("ManualSubmitDialogFragment").getView()
                .findViewById(com.nd.ele.android.exp.core.R.id.tv_confirm_sure).performClick();
        waitFor(() -> answering.get().isFinishing());
        // Only the answered first question is sent, as question id and answer content; k2 was left
        // unanswered.
        assertEquals("[{\"question_id\":\"k1\",\"answer\":\"good\"}]", sent.get("/v1/user_paper_answers/upa3/answers"));
        assertTrue(asked.contains("POST /v1/user_paper_answers/upa3/submit"));
        answering.pause().stop().destroy();
    }
}
