/*
 * Runs the course study exercise strategy end to end against a local server. Registered with
 * CourseStudyModule, the strategy lets ExerciseManager start the paper screen, load the paper from
 * exercise/start and its questions from exercise/questionlist, and submit answers to
 * exercise/savebatch. setUp installs a handler that fails every savebatch with a 500, answers
 * start with a two-question paper, and answers any other path with the two questions; the last
 * test installs its own handler. Each test builds the strategy on a bare FragmentActivity, starts
 * the exercise, opens the recorded PaperActivity intent, and polls the shared exercise scene until
 * both questions are loaded. It then destroys the paper screen.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nd.hy.android.elearning.data.model.exercise.EleExerciseInfo;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.exercise.resource.exercise.EleExerciseDataViewCourseStudyStagtegyImpl;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The course study's exercise strategy as the program uses it: registered behind the exercise
 * proxy through CourseStudyModule, ExerciseManager opens the paper screen, the paper (parts and
 * question ids) and then its questions come from the e-learning server (a local one here).
 */
@RunWith(RobolectricTestRunner.class)
public class EleExerciseCourseStudyStrategyTest {

    /**
     * Holds method and path without query strings, so the exact-match contains checks below do not
     * depend on parameters; synchronized because the server's thread writes it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    requests.add(ex.getRequestMethod() + " " + path);
                    // Checked first so that every save fails with status 500 and an error body;
                    // close ends the exchange once the body is written, and return skips the
                    // success path.
                    if (path.endsWith("/exercise/savebatch")) {
                        // the server fails to save the answers
                        byte[] error = "{\"code\":500,\"message\":\"not saved\"}".getBytes("UTF-8");
                        ex.getResponseHeaders().add("Content-Type", "application/json");
                        ex.sendResponseHeaders(500, error.length);
                        ex.getResponseBody().write(error);
                        ex.close();
                        return;
                    }
                    // A path ending in exercise/start gets paper S-7, with one part holding
                    // question ids 11 and 12; every other path, question list included, gets the
                    // two questions.
                    String json = path.endsWith("/exercise/start")
                            ? "{\"serial_id\":\"S-7\",\"summary\":\"Two questions on unit one\","
                            + "\"paper_parts\":[{\"title\":\"Part A\",\"question_ids\":[11,12]}]}"
                            : "[" + question(11, "What is 1+1?", "B") + "," + question(12, "What is 2+2?", "C") + "]";
                    byte[] body = json.getBytes("UTF-8");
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
    }

    /**
     * Builds one question in the server's JSON shape: an id, the type value 10 at both levels, and
     * one sub question with three options and the given answer. The body is not escaped, so
     * callers pass text without quotes.
     */
    private static String question(int id, String body, String answer) {
        return "{\"id\":" + id + ",\"base_question_type\":10,\"sub_questions\":[{\"body\":\"" + body
                + "\",\"base_question_type\":10,\"options\":[\"1\",\"2\",\"4\"],\"answer\":\"" + answer + "\"}]}";
    }

    @Test
    public void aCourseExerciseOpensTheServersPaperWithItsQuestions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EleExerciseInfo info = new EleExerciseInfo.Builder().setTrainId("t1").setCourseId("c1")
                .setUnitResourceId("u9").setType(1).setCourseTitle("Arithmetic").setUserId("1001").create();
        // Registration comes before startExercise, so the manager starts from this strategy and
        // its exercise info.
        CourseStudyModule.initExerciseModule(app, new EleExerciseDataViewCourseStudyStagtegyImpl(
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get(), info, 0));

        // Under Robolectric, startExercise only records the PaperActivity intent on the
        // application; the screen is built from that intent below.
        assertTrue(ExerciseManager.INSTANCE.startExercise(app));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<PaperActivity> paperScreen =
                Robolectric.buildActivity(PaperActivity.class, started).setup();

        Paper paper = null;
        // Polls up to 500 times, 10 ms apart, draining the main looper and rereading the scene's
        // current paper each round, until a paper holds both questions.
        for (int i = 0; i < 500 && (paper == null || paper.getQuestions() == null || paper.getQuestions().size() < 2); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            paper = ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper();
        }
        assertNotNull(paper);
        assertEquals("S-7", paper.getId());
        assertEquals("Two questions on unit one", paper.getSummary());
        // The question ids come from the paper part, in order.
        assertEquals(Arrays.asList(11, 12), paper.getQuestionIds());
        assertEquals("Part A", paper.getStructure().get(0).getTitle());
        // Found only once the question list reply is parsed, since the start reply carries no
        // question bodies.
        Question second = paper.getQuestionByQid(12);
        assertNotNull("the paper's questions were not loaded", second);
        assertEquals("What is 2+2?", second.getBody());
        // The paper is fetched with GET and the questions with POST; both paths carry t1 and c1
        // from the exercise info.
        assertTrue(requests.toString(), requests.contains("GET /v3/42/t1/c1/exercise/start"));
        assertTrue(requests.toString(), requests.contains("POST /v3/42/t1/c1/exercise/questionlist"));
        // The questions' broadcast is delivered and the paper screen closed, so neither reaches a later test.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        paperScreen.pause().stop().destroy();
    }

    @Test
    public void aSubmitTheServerFailsLeavesThePaperUnchecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EleExerciseInfo info = new EleExerciseInfo.Builder().setTrainId("t1").setCourseId("c1")
                .setUnitResourceId("u9").setType(1).setCourseTitle("Arithmetic").setUserId("1001").create();
        EleExerciseDataViewCourseStudyStagtegyImpl strategy = new EleExerciseDataViewCourseStudyStagtegyImpl(
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get(), info, 0);
        CourseStudyModule.initExerciseModule(app, strategy);
        assertTrue(ExerciseManager.INSTANCE.startExercise(app));
        org.robolectric.android.controller.ActivityController<PaperActivity> paperScreen =
                Robolectric.buildActivity(PaperActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        Paper paper = null;
        for (int i = 0; i < 500 && (paper == null || paper.getQuestions() == null || paper.getQuestions().size() < 2); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            paper = ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper();
        }
        final List<String> answered = Collections.synchronizedList(new ArrayList<String>());
        // Submitted directly on the strategy, not through the screen, so the callback's outcome
        // can be collected.
        strategy.submitPaperResult(paper, new com.nd.up91.module.exercise.view.callback.ExerciseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                answered.add("success");
            }

            @Override
            public void onFail(String msg) {
                answered.add("fail");
            }
        });
        // Waits for either callback, for at most 500 rounds.
        for (int i = 0; i < 500 && answered.isEmpty(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests.toString(), requests.contains("POST /v3/42/t1/c1/exercise/savebatch"));
        // A 500 reply must yield exactly one callback, the failure.
        assertEquals(Collections.singletonList("fail"), answered);
        // A failed save must not move the paper into the checking state.
        assertTrue(paper.getState() != com.nd.up91.module.exercise.data.PaperStatus.CHECK_PAPER);
        paperScreen.pause().stop().destroy();
    }

    @Test
    public void thePapersDialogsOpenOnThePaperScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EleExerciseInfo info = new EleExerciseInfo.Builder().setTrainId("t1").setCourseId("c1")
                .setUnitResourceId("u9").setType(1).setCourseTitle("Arithmetic").setUserId("1001").create();
        EleExerciseDataViewCourseStudyStagtegyImpl strategy = new EleExerciseDataViewCourseStudyStagtegyImpl(
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get(), info, 0);
        CourseStudyModule.initExerciseModule(app, strategy);
        assertTrue(ExerciseManager.INSTANCE.startExercise(app));
        org.robolectric.android.controller.ActivityController<PaperActivity> paperScreen =
                Robolectric.buildActivity(PaperActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        PaperActivity screen = paperScreen.get();
        Paper paper = null;
        for (int i = 0; i < 500 && (paper == null || paper.getQuestions() == null || paper.getQuestions().size() < 2); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            paper = ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper();
        }
        android.support.v4.app.FragmentManager fm = screen.getSupportFragmentManager();

        // Four dialogs are requested in a row and shown together after one looper drain.
        strategy.onClickAnswerCard(fm, null);
        strategy.showCommitConfirmDialog(screen, paper);
        strategy.showDefaultSummaryDialog(screen, paper);
        strategy.showScoreDialog(screen, paper);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Class<?>> shown = new ArrayList<Class<?>>();
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            shown.add(f.getClass());
        }
        assertTrue(shown.toString(), shown.contains(EleExerciseCardDialogFragment.class));
        // nothing is answered yet, so committing asks for no confirmation
        assertTrue(shown.toString(), !shown.contains(EleExerciseSubmitConfirmDialog.class));
        assertTrue(shown.toString(), shown.contains(EleExerciseSummaryDialog.class));
        assertTrue(shown.toString(), shown.contains(EleExerciseScoreDialogFragment.class));

        // a paper under review opens the card that shows the checked answers
        ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("EleExerciseCardDialogFragment")).dismissAllowingStateLoss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The state is set by hand after the first card is dismissed, so the tag lookup below can
        // only find the new card.
        paper.setState(com.nd.up91.module.exercise.data.PaperStatus.CHECK_PAPER);
        strategy.onClickAnswerCard(fm, null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The check card is expected under its class's simple name as the fragment tag.
        assertTrue(fm.findFragmentByTag("EleExerciseCheckCardDialogFragment") instanceof EleExerciseCheckCardDialogFragment);
        // the paper screen goes, and its receivers on the process-wide local broadcasts with it
        paperScreen.pause().stop().destroy();
    }

    @Test
    public void aBriefAnswerWithQuotesIsSubmittedAsItsText() throws Exception {
        final List<String> saved = Collections.synchronizedList(new ArrayList<String>());
        // Gives the local server this test's handler, which answers savebatch with an empty array
        // and keeps its request body instead of failing it.
        com.nd.hy.android.elearning.view.EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    requests.add(ex.getRequestMethod() + " " + path);
                    String json;
                    if (path.endsWith("/exercise/start")) {
                        json = "{\"serial_id\":\"S-8\",\"paper_parts\":[{\"title\":\"Part A\",\"question_ids\":[11,12]}]}";
                    } else if (path.endsWith("/exercise/savebatch")) {
                        // Scanner with the \A delimiter reads the whole body as one token; an
                        // empty body would throw NoSuchElementException.
                        saved.add(new java.util.Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                        json = "[]";
                    } else if (path.endsWith("/exercise/questionlist")) {
                        // Question 12 has type value 25 and no options or answer, making it the
                        // brief answer question; question 11 is the same choice question as
                        // before.
                        json = "[" + question(11, "What is 1+1?", "B") + ",{\"id\":12,\"base_question_type\":25,"
                                + "\"sub_questions\":[{\"body\":\"Name a path.\",\"base_question_type\":25}]}]";
                    } else {
                        // Any other path, finish and status included, gets an empty object.
                        json = "{}";
                    }
                    byte[] body = json.getBytes("UTF-8");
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
        Application app = RuntimeEnvironment.getApplication();
        EleExerciseInfo info = new EleExerciseInfo.Builder().setTrainId("t1").setCourseId("c1")
                .setUnitResourceId("u9").setType(1).setCourseTitle("Arithmetic").setUserId("1001").create();
        EleExerciseDataViewCourseStudyStagtegyImpl strategy = new EleExerciseDataViewCourseStudyStagtegyImpl(
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get(), info, 0);
        CourseStudyModule.initExerciseModule(app, strategy);
        assertTrue(ExerciseManager.INSTANCE.startExercise(app));
        org.robolectric.android.controller.ActivityController<PaperActivity> paperScreen =
                Robolectric.buildActivity(PaperActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
        Paper paper = null;
        for (int i = 0; i < 500 && (paper == null || paper.getQuestions() == null || paper.getQuestions().size() < 2); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            paper = ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper();
        }
        // the learner writes a brief answer holding quotes and a backslash
        paper.getUserAnswerByQid(12).setAnswer("He said \"C:\\temp\"");
        // Both callbacks do nothing; the test waits on what the server received instead.
        strategy.submitPaperResult(paper, new com.nd.up91.module.exercise.view.callback.ExerciseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
        // Waits, at most 500 rounds, until the save request body has been captured.
        for (int i = 0; i < 500 && saved.isEmpty(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // a saved paper is finished and its result fetched again; both answers come from this server
        for (int i = 0; i < 500 && !(requests.contains("GET /v3/42/t1/c1/exercise/finish")
                && requests.contains("GET /v3/42/t1/c1/exercise/status")); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one save, even though finish and status requests follow it.
        assertEquals(requests.toString(), 1, saved.size());
        // The saved body is a JSON array of answer items, and its last item is taken as question
        // 12's.
        org.json.JSONArray items = new org.json.JSONArray(saved.get(0));
        org.json.JSONObject brief = items.getJSONObject(items.length() - 1);
        assertEquals(12, brief.getInt("questionId"));
        // The quotes and backslash must come back unchanged after JSON decoding, so the text was
        // escaped, not cut or doubled.
        assertEquals("He said \"C:\\temp\"", brief.getJSONArray("answers").getString(0));
        // A last drain delivers pending broadcasts before the paper screen is destroyed.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        paperScreen.pause().stop().destroy();
    }
}
