/*
 * Drives the periodic and online exam screens under Robolectric against a local HTTP stub that
 * serves canned JSON by request path and logs every path with its raw query. Each test fills
 * answers, builds the screen from the intent its launcher recorded, then polls with waitFor, which
 * idles the main looper so results posted from background requests reach the views. The assertions
 * cover both what the screen shows and the exact requests it sent. setUp points the shared
 * ExpDataConfig singleton at the stub and tearDown puts the earlier host back, so no test relies
 * on a host left by another.
 */
package com.nd.ele.android.exp.period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.ele.android.exp.period.vp.online.result.score.OnlineScoreResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.score.PeriodScoreResultActivity;
import com.nd.ele.android.exp.period.vp.sample.PeriodSampleListFragment;
import com.nd.ele.android.exp.period.vp.sample.PeriodSampleTestActivity;
import com.nd.ele.android.exp.period.vp.period.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.core.container.response.StandardResponseContainerActivity;
import org.robolectric.android.controller.ActivityController;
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

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The periodic and online exam screens read the exams and the sessions' results from the exam
 * gateway, which the test serves on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodScreensTest {

    /**
     * Started fresh for each test on a port the system picks, so tests never share a server or
     * need a fixed port.
     */
    private HttpServer server;
    /**
     * Canned JSON bodies keyed by request path without query; tests fill it before launching a
     * screen, and any path left out is answered with 404 and an empty object.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Every request in arrival order as path, question mark and raw query; a request with no query
     * is logged with the text null after the mark.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Host held by the config singleton before this test, put back in tearDown.
     */
    private String oldHost;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, read back later through getAddress; backlog 0
        // takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The handler runs on the server's thread while the test reads the log, so appends
                // are made under the list's lock.
                synchronized (asked) {
                    asked.add(path + "?" + exchange.getRequestURI().getRawQuery());
                }
                String json = answers.get(path);
                // Unknown paths still get a JSON object as body, so the body is never empty even
                // with a 404.
                byte[] bytes = (json == null ? "{}" : json).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The length given here must match the bytes written below; closing the stream
                // ends the exchange.
                exchange.sendResponseHeaders(json == null ? 404 : 200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        oldHost = ExpDataConfig.getInstance().getGatewayHost();
        // Screens build their request URLs from this host, so it must be set before any screen is
        // created.
        ExpDataConfig.getInstance().setGatewayHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        ExpDataConfig.getInstance().setGatewayHost(oldHost);
    }

    /**
     * Polls the condition every 20 ms for up to 10 seconds and throws AssertionError on timeout.
     * The condition is checked first, then the main looper is idled after each sleep, because
     * Robolectric runs posted main-thread work only when idled; without it, results from
     * background requests would never reach the views.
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

    @Test
    public void onlineScoreShowsTheAccuracyOfAMarkedSessionByPassModel() throws Exception {
        // With status 2 and pass_model 1 the screen is expected to show accuracy rather than the
        // score; fix_cost_time 125 is seconds, shown as 2min 5s since 125 = 2 × 60 + 5.
        answers.put("/v1/online_exam_sessions/s1/result_and_exam",
                "{\"user_exam_session\":{\"status\":2,\"score\":72.5,\"accuracy\":80,\"passed\":true,"
                        + "\"correct_question_number\":8,\"total_question_number\":10,\"fix_cost_time\":125},"
                        + "\"exam\":{\"pass_model\":1}}");
        // A plain activity serves only as launcher: launch records the intent on its shadow
        // instead of starting anything, and the test builds the target screen from that intent.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineScoreResultActivity.launch(caller, new OnlineScoreResultActivity.Config.Builder()
                .setSessionId("s1").setUserLatestAnswerTime(1700L).build());
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        final OnlineScoreResultActivity activity = Robolectric.buildActivity(OnlineScoreResultActivity.class, intent)
                .setup().get();
        final TextView value = activity.findViewById(R.id.tv_score_value);
        // The score text is filled only after the response arrives, so a non-empty value marks the
        // end of loading.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.getText().length() > 0;
            }
        });

        // The latest answer time from the config travels as a query parameter on the single result
        // request.
        assertEquals("/v1/online_exam_sessions/s1/result_and_exam?user_latest_answer_time=1700", asked.get(0));
        // Accuracy 80 is shown with one decimal and a percent unit rather than the score 72.5; 8
        // of 10 correct and passed true give the count line and the pass hint.
        assertEquals("80.0", value.getText().toString());
        assertEquals("%", ((TextView) activity.findViewById(R.id.tv_score_unit)).getText().toString());
        assertEquals("Correct: 8/10", ((TextView) activity.findViewById(R.id.tv_correct_count)).getText().toString());
        assertEquals("Time used: 2min 5s", ((TextView) activity.findViewById(R.id.tv_cost_time)).getText().toString());
        assertEquals(activity.getString(R.string.ele_exp_ped_passed_hint),
                ((TextView) activity.findViewById(R.id.tv_result_hint)).getText().toString());
    }

    @Test
    public void onlineScoreWithoutAGatewayHostShowsTheErrorAndLetsTheUserLeave() throws Exception {
        // Clearing the host overrides what setUp set; tearDown still restores the earlier host.
        ExpDataConfig.getInstance().setGatewayHost(null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        OnlineScoreResultActivity.launch(caller, new OnlineScoreResultActivity.Config.Builder().setSessionId("s2").build());
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        final OnlineScoreResultActivity activity = Robolectric.buildActivity(OnlineScoreResultActivity.class, intent)
                .setup().get();
        final LoadingAndTipView tip = activity.findViewById(R.id.view_loading_and_tip);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tip.getTip().length() > 0;
            }
        });
        // Without a host the screen fails before any request, reports the message in its tip view
        // and keeps the header visible so the user can leave; the empty log shows nothing reached
        // the stub.
        assertEquals("the exam gateway host is not set", tip.getTip().toString());
        ExpComSkinHeader header = activity.findViewById(R.id.sh_header);
        assertEquals(android.view.View.VISIBLE, header.getVisibility());
        assertTrue(asked.isEmpty());
    }

    @Test
    public void periodScoreOfAnUnmarkedSessionGoesToTheResultScreen() throws Exception {
        // Status 1 marks a session not yet marked; the score screen is expected to finish itself
        // and hand over to the result screen.
        answers.put("/v1/periodic_exam_sessions/p1/result_and_exam",
                "{\"user_exam_session\":{\"status\":1},\"exam\":{\"pass_model\":0}}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PeriodScoreResultActivity.launch(caller, new PeriodScoreResultActivity.Config.Builder()
                .setSessionId("p1").build());
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        final PeriodScoreResultActivity activity = Robolectric.buildActivity(PeriodScoreResultActivity.class, intent)
                .setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing is the signal that the score screen has read the session and started
                // the next screen.
                return activity.isFinishing();
            }
        });
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PeriodResultActivity.class.getName(), next.getComponent().getClassName());

        final PeriodResultActivity result = Robolectric.buildActivity(PeriodResultActivity.class, next).setup().get();
        final TextView text = result.findViewById(R.id.tv_result);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.getText().length() > 0;
            }
        });
        assertEquals(result.getString(R.string.ele_exp_ped_wait_for_mark), text.getText().toString());
        // Two requests in all: the score screen's result read and a second one from the result
        // screen under the same session path; the log itself is the failure message.
        assertTrue(asked.toString(), asked.size() == 2 && asked.get(1).startsWith("/v1/periodic_exam_sessions/p1/"));
    }

    @Test
    public void periodicExamListShowsTheEnabledExamsOfTheFirstPageByKind() throws Exception {
        // The stub returns a disabled exam even though the request filters on enable, so the
        // list's handling of a disabled row is checked too; the first item carries an online exam
        // context id, the second none.
        answers.put("/v1/periodic_exams", "{\"total\":2,\"items\":["
                + "{\"id\":\"x1\",\"name\":\"Unit test 1\",\"enable\":true,\"end_time\":\"2026-12-01T08:05:00\","
                + "\"context_id\":\"online_exam:o7\"},"
                + "{\"id\":\"x2\",\"name\":\"Unit test 2\",\"enable\":false,\"end_time\":\"2027-01-02T18:30:00\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new PeriodSampleListFragment()).commitNow();
        final RecyclerView list = host.findViewById(R.id.rv_exam);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page carries two exams, yet the wait asks for more than two adapter items
                // before the rows are read.
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
            }
        });
        // Robolectric runs no layout pass here, so the list is measured and laid out by hand to
        // create the row views read through getChildAt; 480 by 1600 leaves room for the rows
        // checked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // First page: offset 0, limit 20, enabled exams only, newest update first, with spaces
        // sent as %20.
        assertEquals("/v1/periodic_exams?$filter=enable%20eq%20true&$offset=0&$limit=20&$order=update_time%20desc",
                asked.get(0));
        TextView first = list.getChildAt(0).findViewById(R.id.tv_end_time);
        // The online_exam prefix of the context id makes the row's label Online and its absence
        // Period; the end time is shown to the minute, with the T separator and seconds dropped.
        assertEquals("Online End time: 2026-12-01 08:05", first.getText().toString());
        TextView second = list.getChildAt(1).findViewById(R.id.tv_name);
        assertEquals("Unit test 2", second.getText().toString());
        // The disabled exam keeps its name, but its name view is disabled.
        assertTrue(!second.isEnabled());
        assertEquals("Period End time: 2027-01-02 18:30",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_end_time)).getText().toString());
    }

    @Test
    public void sampleTestAnswersTheSessionTheGatewayCreatesAndOpensThePeriodicExam() throws Exception {
        String examId = "92a8a0ab-fb6a-4bda-b4b1-af0d24935c93";
        // The sample screen works on this fixed exam id: its answer button creates a user session
        // under it and the prepare screen reads the periodic exam under it.
        answers.put("/v1/exams/" + examId + "/user_sessions", "{\"id\":\"s7\"}");
        answers.put("/v1/periodic_exams/" + examId, "{\"id\":\"" + examId + "\",\"name\":\"Unit test 3\",\"enable\":true}");
        ActivityController<PeriodSampleTestActivity> controller = Robolectric.buildActivity(PeriodSampleTestActivity.class).setup();
        final PeriodSampleTestActivity sample = controller.get();
        // Starting an answer sends the session request, then opens the answering container once
        // the session comes back.
        sample.findViewById(R.id.btn_response).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Shadows.shadowOf(sample).peekNextStartedActivity() != null;
            }
        });
        assertEquals(StandardResponseContainerActivity.class.getName(),
                Shadows.shadowOf(sample).getNextStartedActivity().getComponent().getClassName());
        // Only the path is sent; with no query the raw query is null and the log shows it as text.
        assertEquals("/v1/exams/" + examId + "/user_sessions?null", asked.get(0));

        // The prepare intent is read right after the click, with no wait, since opening the
        // prepare screen needs no request.
        sample.findViewById(R.id.btn_period_exam_prepare).performClick();
        Intent prepareIntent = Shadows.shadowOf(sample).getNextStartedActivity();
        ActivityController<PeriodPrepareActivity> prepare = Robolectric.buildActivity(PeriodPrepareActivity.class, prepareIntent).setup();
        final TextView start = prepare.get().findViewById(R.id.tv_start);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The start button becomes enabled only once the periodic exam has loaded, which
                // also fills the name.
                return start.isEnabled();
            }
        });
        assertEquals("Unit test 3", ((TextView) prepare.get().findViewById(R.id.tv_name)).getText().toString());
        // Both screens are taken through the rest of their lifecycle so neither is left running
        // when tearDown stops the server.
        prepare.pause().stop().destroy();
        controller.pause().stop().destroy();
    }
}
