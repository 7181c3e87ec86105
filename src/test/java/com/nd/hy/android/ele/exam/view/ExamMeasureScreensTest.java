/*
 * Drives the exam module's screens under Robolectric against a local HTTP server that is started
 * once for the class. The server answers a fixed set of exam paths with canned JSON and returns
 * 404 for anything else. Before every test, setUp resets the double-tap guard. On the first run
 * only, it also starts the server, points ExamPlatform at it and rebuilds the Dagger data
 * components so their clients use that URL. Screens are opened either through the generic Host
 * activity or by capturing the intent a launcher fires and building that activity from it. Answers
 * arrive off the main thread, so helpers pump the main looper until the expected text or item
 * count shows up.
 */
package com.nd.hy.android.ele.exam.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.provider.MeasureProblemConfigHelper;
import com.nd.ele.android.measure.problem.provider.MeasureProblemProvider;
import com.nd.ele.android.measure.problem.qti.vp.widget.CustomWebView;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.ele.exam.view.result.CustomExamResultFragment;
import com.nd.hy.android.ele.exam.view.result.ExamResultFragment;
import com.nd.hy.android.ele.exam.view.result.MeasureResultActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareFragment;
import com.nd.hy.android.ele.exam.view.sample.SampleContainerActivity;
import com.nd.hy.android.ele.exam.view.sample.SampleExerciseFragment;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListFragment;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.score.ExamScoreListActivity;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.ele.android.measure.problem.common.MeasureResultConfig;
import com.nd.hy.android.ele.exam.view.sample.SampleVideoExerciseService;
import com.nd.hy.android.ele.exam.view.sample.test.SampleICPlayerFragment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The measure problem launcher and the exam module's screens that stand on it, against an exam
 * service the test serves on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamMeasureScreensTest {

    /**
     * Minimal single-fragment activity that shows whatever fragment open() placed in sNext, and
     * sets an AppCompat light theme in beforeCreate so support widgets can inflate.
     */
    public static class Host extends BaseSingleFragmentActivity<Fragment> {
        /**
         * Static hand-off from open(). It is read when the activity creates its fragment, so it
         * must be set before each build.
         */
        static Fragment sNext;

        @Override
        protected void beforeCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        }

        @Override
        protected Fragment onCreateFragment() {
            return sNext;
        }
    }

    // one server for the class: the exam data layer keeps the base url it was first built with
    private static HttpServer server;
    /**
     * Root URL of the running server. Later tests reapply it to ExamPlatform, and the IC player
     * test compares loaded URLs against it.
     */
    private static String base;

    /**
     * Runs before every test. The reflection reset always happens, but the server start and
     * component rebuild happen only while server is still null.
     */
    @Before
    public void setUp() throws Exception {
        // the clock starts again with each test, but the double-tap guard keeps the last tap's time
        java.lang.reflect.Field lastTap = com.nd.hy.android.problem.util.ui.FastClickUtil.class.getDeclaredField("sLastClickTime");
        lastTap.setAccessible(true);
        // The field is private static, so it is opened by reflection and set with a null target.
        // Zero places the last tap far in the past, so the first click in each test is not treated
        // as a repeat.
        lastTap.set(null, 0L);
        // After the first test the server is already running. Only the two base URLs are set
        // again, and the components built on the first run are reused.
        if (server != null) {
            ExamPlatform.getInstance().setBaseUrl(base);
            ExamPlatform.getInstance().setWebFrontBaseUrl(base);
            return;
        }
        // Must come before the component rebuild below, because startServer is what sets the base
        // URLs those components are built with.
        startServer();
        // the data layers keep the client built with the base url of their first use: build them afresh
        com.nd.hy.android.ele.exam.extra.data.inject.component.DataComponent.Instance.init(
                com.nd.hy.android.ele.exam.extra.data.inject.component.DaggerProDataComponent.create());
        com.nd.hy.android.ele.exam.problem.inject.component.AppComponent.Instance.init(
                com.nd.hy.android.ele.exam.problem.inject.component.DaggerProAppComponent.create());
        com.nd.hy.android.ele.exam.problem.inject.component.AppComponent.Instance.get().inject(ExamDataLayerHelper.INSTANCE);
        com.nd.ele.android.measure.problem.qti.vp.inject.component.AppComponent.Instance.init(null);
    }

    /**
     * Port 0 lets the OS pick a free port, which is read back into base once the server has
     * started.
     */
    private static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Routing matches only the path, so query strings are ignored.
                String path = exchange.getRequestURI().getPath();
                // The server-time endpoint returns only a Date header; passing -1 to
                // sendResponseHeaders tells HttpServer there is no response body.
                if (path.equals("/v1/server/time")) {
                    exchange.getResponseHeaders().add("Date", "Tue, 01 Dec 2026 08:00:00 GMT");
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                    return;
                }
                // Defaults for any unlisted path: status 404 with the body {}. The failing-detail
                // test relies on this for exam e9.
                String json = "{}";
                int status = 404;
                if (path.equals("/v1/exams")) {
                    status = 200;
                    json = "{\"items\":[{\"id\":\"e4\",\"title\":\"Final exam\",\"paper_location\":4},"
                            + "{\"id\":\"e2\",\"title\":\"Fire drill\",\"paper_location\":1}]}";
                } else if (path.equals("/v1/exercises")) {
                    status = 200;
                    json = "{\"items\":[{\"id\":\"e3\",\"title\":\"Video quiz\",\"paper_location\":4}]}";
                } else if (path.equals("/v1/exams/e4/details")) {
                    status = 200;
                    json = "{\"exam_id\":\"e4\",\"name\":\"Final exam\",\"status\":112,\"question_count\":20,"
                            + "\"total_score\":100,\"passing_score\":60,\"begin_time\":\"2026-11-01T08:00:00\","
                            + "\"end_time\":\"2026-12-31T08:00:00\"}";
                } else if (path.equals("/v1/exams/e3/details")
                        || path.equals("/v1/exams/" + SampleExerciseFragment.DEFAULT_EXAM_ID + "/details")) {
                    status = 200;
                    json = "{\"exam_id\":\"e3\",\"name\":\"Video quiz\",\"status\":112,\"question_count\":7,"
                            + "\"total_score\":80,\"session_id\":\"s3\",\"description\":\"<b>Read</b> first\"}";
                } else if (path.endsWith("/sessions/s3/start")) {
                    status = 200;
                    json = "{\"exam_id\":\"e3\",\"session_id\":\"s3\",\"status\":8}";
                } else if (path.startsWith("/v1/exams/e2/users/") && path.endsWith("/history")) {
                    status = 200;
                    json = "{\"count\":2,\"items\":[{\"exam_id\":\"e2\",\"session_id\":\"a\",\"user_exam_data\":{\"score\":55,"
                            + "\"submit_time\":\"2026-11-01T09:00:00\"}},{\"exam_id\":\"e2\",\"session_id\":\"b\","
                            + "\"user_exam_data\":{\"score\":72.5,\"submit_time\":\"2026-12-01T08:02:05\",\"result_text\":\"Level B\"}}]}";
                } else if (path.equals("/v1/exams/e2/details")) {
                    status = 200;
                    json = "{\"exam_id\":\"e2\",\"name\":\"Fire drill\",\"status\":64,\"exam_chance\":0,"
                            + "\"passing_score\":60,\"user_exam_data\":{\"score\":72.5,\"paper_question_type\":1,"
                            + "\"start_time\":\"2026-12-01T08:00:00\",\"submit_time\":\"2026-12-01T08:02:05\"}}";
                } else if (path.equals("/v1/exams/e1/details")) {
                    status = 200;
                    json = "{\"exam_id\":\"e1\",\"name\":\"Safety exam\",\"status\":4,\"duration\":1800,"
                            + "\"session_id\":\"s7\",\"total_score\":100}";
                }
                // The length sent is the UTF-8 byte count rather than the character count, so it
                // matches exactly what is written.
                byte[] bytes = json.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        // getAddress reports the port the OS chose, which is only known after binding.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        ExamPlatform.getInstance().setBaseUrl(base);
        ExamPlatform.getInstance().setWebFrontBaseUrl(base);
    }

    /**
     * Stops the server at once and clears the field, so a later run of this class starts a fresh
     * server.
     */
    @AfterClass
    public static void tearDown() {
        server.stop(0);
        server = null;
    }

    /**
     * Stores the fragment, builds the Host and drives it through setup, then drains the main
     * looper once so work the fragment posted has run.
     */
    private static Host open(Fragment fragment) {
        Host.sNext = fragment;
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    @Test
    public void examDetailFromTheServerOpensTheQuizPlayer() {
        // toBlocking().first() waits on the test thread for the real HTTP answer to e1's detail
        // request.
        ExamDetail detail = ExamDataLayerHelper.INSTANCE.getProblemService().getExamDetail("e1").toBlocking().first();
        MeasureProblemConfig config = MeasureProblemConfigHelper.create(detail, MeasureType.EXAM,
                MeasureProblemType.NORMAL_RESPONSE, "custom", Host.class);
        assertEquals("e1", config.getExamId());
        assertEquals("Safety exam", config.getExamName());
        assertEquals(1800, config.getExamDuration());

        // responseExam starts the player through the application context, so the intent is read
        // from the application's shadow rather than an activity's.
        MeasureProblemProvider.responseExam(RuntimeEnvironment.getApplication(), config);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MeasureProblemProvider.ACTION_RESPONSE, started.getAction());
        MeasureProblemConfig sent = (MeasureProblemConfig) started.getSerializableExtra(MeasureProblemProvider.EXTRA_CONFIG);
        assertEquals("custom", sent.getCustomData());
        assertEquals(Host.class, sent.getMeasureResultActivityClass());
    }

    /**
     * Looks up the fragment under the tag single_fragment, which is how the single-fragment
     * activities here expose their content.
     */
    private static Fragment shown(android.support.v4.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("single_fragment");
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), draining the main looper each round, and
     * returns early once the TextView shows the text. It does not fail on timeout; the caller's
     * assertEquals reports the mismatch. A view that is not a TextView never matches and waits out
     * the whole loop.
     */
    private static void waitFor(android.view.View view, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
                return;
            }
            Thread.sleep(50);
        }
    }

    @Test
    public void examResultScreenShowsTheServedScore() throws InterruptedException {
        // Result config for e2 as a plain exam. It is passed under the MEASURE_RESULT_CONFIG extra
        // key, where the result activity reads it.
        MeasureResultConfig config = new MeasureResultConfig.Builder()
                .setMeasureId("e2")
                .setMeasureType(MeasureType.EXAM)
                .build();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureResultActivity.class);
        intent.putExtra("MEASURE_RESULT_CONFIG", config);
        MeasureResultActivity activity = Robolectric.buildActivity(MeasureResultActivity.class, intent).setup().get();
        assertTrue(shown(activity) instanceof ExamResultFragment);

        android.widget.TextView score = (android.widget.TextView) activity.findViewById(R.id.tv_exam_result_score);
        waitFor(score, "72.5");
        assertEquals("72.5", score.getText().toString());
        // 02:05 follows from the e2 detail: start and submit differ by 2 minutes 5 seconds.
        assertEquals("02:05", ((android.widget.TextView) activity.findViewById(R.id.tv_exam_result_best_time)).getText().toString());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.fl_retry).getVisibility());
        ExamSimpleHeader header = (ExamSimpleHeader) activity.findViewById(R.id.sh_header);
        assertEquals("Fire drill", header.getCenterView().getText().toString());

        // the header's back button closes the screen
        header.getLeftView().performClick();
        // isFinishing becomes true as soon as finish() is called, so no looper pumping is needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exerciseOpensItsPrepareScreenWithTheServedExercise() throws InterruptedException {
        // A plain activity acts as the caller, so the prepare activity's intent can be taken from
        // its shadow and built on its own.
        MeasureConfig measureConfig = new MeasureConfig.Builder().setMeasureId("e3").build();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MeasureProvider.startExercise(caller, measureConfig);
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(ExercisePrepareActivity.class.getName(), started.getComponent().getClassName());

        ExercisePrepareActivity activity = Robolectric.buildActivity(ExercisePrepareActivity.class, started).setup().get();
        assertTrue(shown(activity) instanceof ExercisePrepareFragment);
        ExamSimpleHeader header = (ExamSimpleHeader) activity.findViewById(R.id.sh_header);
        waitFor(header.getCenterView(), "Video quiz");
        assertEquals("Video quiz", header.getCenterView().getText().toString());
        android.widget.TextView count = (android.widget.TextView) activity.findViewById(R.id.tv_question_count);
        // The expected text is formatted from the same string resource with the served
        // question_count of 7, so the check does not depend on the resource's wording.
        assertEquals(activity.getString(R.string.hyee_question_count, 7), count.getText().toString());
        // The e3 detail's only score is total_score 80. The text is checked just for its leading
        // digits.
        assertTrue(((android.widget.TextView) activity.findViewById(R.id.tv_pass_score)).getText().toString().startsWith("80"));
    }

    @Test
    public void examPrepareScreenSyncsTheServerClockAndShowsTheServedExam() throws InterruptedException {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // launch fires the intent from the caller; it is then built here into the real activity.
        ExamPrepareActivity.launch(caller, "e4");
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        ExamPrepareActivity activity = Robolectric.buildActivity(ExamPrepareActivity.class, started).setup().get();
        assertTrue(shown(activity) instanceof ExamPrepareFragment);
        ExamSimpleHeader header = (ExamSimpleHeader) activity.findViewById(R.id.sh_header);
        waitFor(header.getCenterView(), "Final exam");
        assertEquals("Final exam", header.getCenterView().getText().toString());
        android.widget.TextView count = (android.widget.TextView) activity.findViewById(R.id.tv_question_count);
        assertEquals(activity.getString(R.string.hyee_question_count, 20), count.getText().toString());
        // Static check that the server-clock utility reports ready once the prepare screen has
        // loaded, which needs the server-time endpoint above.
        assertTrue(com.nd.hy.android.ele.exam.problem.time.ExamServerTimeUtils.isTimerReady());
    }

    /**
     * Polls until the adapter holds at least count items or 100 rounds have passed. It then
     * measures and lays out the list at exactly 480 by 800, so rows get bound and
     * findViewHolderForAdapterPosition can return them.
     */
    private static android.support.v7.widget.RecyclerView servedList(Host host, int count) throws InterruptedException {
        android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) host.findViewById(R.id.rv_exam);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void examListShowsTheServedExamsAndOpensTheirPrepareScreen() throws InterruptedException {
        Host host = open(new com.nd.hy.android.ele.exam.view.list.ExamListFragment());
        android.support.v7.widget.RecyclerView list = servedList(host, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Each row's itemView is itself the TextView holding the title. Position 0 is e4, the
        // first item the server lists.
        android.widget.TextView first = (android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Final exam", first.getText().toString());

        // The click is expected to start the prepare activity from the host, so the intent is read
        // from the host's shadow.
        first.performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void exerciseListShowsTheServedExercises() throws InterruptedException {
        Host host = open(new com.nd.hy.android.ele.exam.view.list.ExerciseListFragment());
        android.support.v7.widget.RecyclerView list = servedList(host, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        android.widget.TextView first = (android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Video quiz", first.getText().toString());
    }

    @Test
    public void cmpSampleOpensTheExamPrepareScreenThroughTheChannel() {
        Host host = open(new com.nd.hy.android.ele.exam.view.sample.SampleCmpFragment());
        // The by_15 button is expected to send MEASURE_CONFIG carrying the sample's EXAM_ID and
        // the custom data custom_data_15.
        host.findViewById(R.id.tv_goto_exam_prepare_by_15).performClick();
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), started.getComponent().getClassName());
        MeasureConfig config = (MeasureConfig) started.getSerializableExtra("MEASURE_CONFIG");
        assertEquals(com.nd.hy.android.ele.exam.view.sample.SampleCmpFragment.EXAM_ID, config.getMeasureId());
        assertEquals("custom_data_15", config.getCustomData());
    }

    @Test
    public void sampleScreenStartsTheVideoProblemAndTheExerciseItsReceiverActivates() throws InterruptedException {
        SampleContainerActivity host = Robolectric.buildActivity(SampleContainerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The sample container opens straight onto the exercise sample fragment.
        assertTrue(shown(host) instanceof SampleExerciseFragment);
        host.findViewById(R.id.tv_goto_video_problem).performClick();
        // Video problem starts go through the application context, so the application's shadow
        // holds this intent.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.nd.ele.android.measure.problem.video.provider.VideoProblemProvider.ACTION_VIDEO_RESPONSE, started.getAction());

        host.findViewById(R.id.tv_goto_exam_prepare).performClick();
        started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExercisePrepareActivity.class.getName(), started.getComponent().getClassName());
        ExercisePrepareActivity prepare = Robolectric.buildActivity(ExercisePrepareActivity.class, started).setup().get();
        // Waiting for the title ensures the e3 detail has loaded before the start button is
        // pressed.
        waitFor(((ExamSimpleHeader) prepare.findViewById(R.id.sh_header)).getCenterView(), "Video quiz");

        // the prepare screen asks for activation by broadcast; the sample's receiver answers and the exercise starts
        prepare.findViewById(R.id.tv_exam_statue).performClick();
        // Cleared so the loop below waits for a new start. It polls up to 100 times, 50 ms apart,
        // pumping the looper so the broadcast round trip can finish.
        started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(prepare).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(MeasureProblemProvider.ACTION_RESPONSE, started.getAction());
        // s3 is the session_id from the e3 detail, which the session start answer repeats.
        assertEquals("s3", ((MeasureProblemConfig) started.getSerializableExtra(MeasureProblemProvider.EXTRA_CONFIG)).getSessionId());
    }

    @Test
    public void measurePresenterInstanceGetsItsProblemServiceInjected() {
        // Only the constructor runs here, so it alone must leave the instance with a problem
        // service that reaches the local server.
        com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance instance =
                new com.nd.ele.android.measure.problem.base.BasePbmPresenterInstance();
        assertEquals("Fire drill", instance.getProblemService().getExamDetail("e2").toBlocking().first().getName());
    }

    /**
     * Fetches e2's detail, launches the score list for the given type through a plain caller and
     * builds the captured intent. It waits for three adapter items, then lays the list out as
     * servedList does.
     */
    private static ExamScoreListActivity scoreList(MeasureType type) throws InterruptedException {
        ExamDetail detail = ExamDataLayerHelper.INSTANCE.getProblemService().getExamDetail("e2").toBlocking().first();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ExamScoreListActivity.launch(caller, detail, type, "custom");
        Intent started = Shadows.shadowOf(caller).getNextStartedActivity();
        ExamScoreListActivity activity = Robolectric.buildActivity(ExamScoreListActivity.class, started).setup().get();
        assertTrue(shown(activity) instanceof ExamScoreListFragment);
        android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rv_history_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // two sittings and the load-more footer
        assertEquals(3, list.getAdapter().getItemCount());
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    /**
     * The row at adapter position 1, which the tests expect to be the 72.5 sitting carrying result
     * text Level B.
     */
    private static android.view.View sitting(ExamScoreListActivity activity) {
        return ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rv_history_list))
                .findViewHolderForAdapterPosition(1).itemView;
    }

    @Test
    public void scoreListShowsTheServedSittings() throws InterruptedException {
        android.view.View row = sitting(scoreList(MeasureType.EXAM));
        assertEquals("72.5", ((android.widget.TextView) row.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void customExamSittingOpensItsResultText() throws InterruptedException {
        // With EXAM_CUSTOM, clicking a sitting is expected to open the custom result fragment
        // instead of the plain one.
        ExamScoreListActivity list = scoreList(MeasureType.EXAM_CUSTOM);
        sitting(list).performClick();
        Intent started = Shadows.shadowOf(list).getNextStartedActivity();
        MeasureResultActivity activity = Robolectric.buildActivity(MeasureResultActivity.class, started).setup().get();
        assertTrue(shown(activity) instanceof CustomExamResultFragment);
        android.widget.TextView result = (android.widget.TextView) activity.findViewById(R.id.tv_custom_result);
        assertEquals(android.view.View.VISIBLE, result.getVisibility());
        assertEquals("Level B", result.getText().toString());
    }

    @Test
    public void customExamResultShowsAFailedDetailRequest() throws InterruptedException {
        // the server knows no exam e9, so the detail request fails
        MeasureResultConfig config = new MeasureResultConfig.Builder().setMeasureId("e9")
                .setMeasureType(MeasureType.EXAM_CUSTOM).build();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // launch starts the result activity from the caller; the captured intent is then built
        // into the real activity.
        MeasureResultActivity.launch(caller, config);
        MeasureResultActivity activity = Robolectric.buildActivity(MeasureResultActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        assertTrue(shown(activity) instanceof CustomExamResultFragment);
        // Waits for any toast, for the same 100 rounds of 50 ms used elsewhere.
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The toast carries the HTTP status line of the 404 answer that unknown exam ids get.
        assertEquals("404 Not Found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void icPlayerScreenLoadsThePlayerFromTheWebFront() {
        Host host = open(new SampleICPlayerFragment());
        CustomWebView webView = (CustomWebView) host.findViewById(R.id.webview);
        // getLastLoadedUrl returns the last URL the web view was asked to load. It must sit under
        // the web front base set in setUp and carry an auth parameter.
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(base + "/testprojectpro/exam/"));
        assertTrue(url, url.contains("&auth="));

        host.findViewById(R.id.tv_get_answer).performClick();
        // Asking for the answer loads a javascript: URL, which the shadow records like any other
        // load.
        assertEquals("javascript: getICplayerAnswer()", Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sampleVideoServiceAnswersWithoutItsMockAsset() {
        // The service is created outside any activity. With no mock asset it answers an empty
        // question list and reports a save as successful.
        SampleVideoExerciseService service = new SampleVideoExerciseService();
        assertEquals(0, service.getQuestionList(null).toBlocking().first().size());
        assertTrue(service.saveAnswer(null, null).toBlocking().first());
    }
}
