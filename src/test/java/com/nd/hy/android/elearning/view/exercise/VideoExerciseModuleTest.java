/*
 * Drives the video exercise module end to end under Robolectric. Before each test a server handler
 * records every request and answers any path with one single-choice question. The module is
 * registered through CourseStudyModule, ExerciseManager starts the paper screen, and the test
 * polls the paper until the question with id 5 appears. The requests list is shared between the
 * handler and the assertions, so each test can check what the module sent. A second test checks
 * that an empty question-id list fails at once, before any request is made.
 */
package com.nd.hy.android.elearning.view.exercise;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.exercise.resource.exercise.VideoExerciseModuleImpl;
import com.nd.hy.android.platform.course.view.CourseStudyModule;
import com.nd.up91.module.exercise.ExerciseManager;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.Question;
import com.nd.up91.module.exercise.type.QuestionType;
import com.nd.up91.module.exercise.view.PaperActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The video exercise policy as the course player hands it over: CourseStudyModule registers it
 * behind the exercise proxy, ExerciseManager opens the paper screen, and the question of the
 * paper's first page comes from the e-learning server (here a local one).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoExerciseModuleTest {

    /**
     * Runs after every test and pairs with the EleScreens.start call made in setUp.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Filled by the handler as "METHOD path decoded-body" and read by the tests. The first test
     * asserts on entry 0, and the second expects the list to stay empty.
     */
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Every request gets the same answer whatever its path, so the tests depend only on what
        // the handler records.
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    InputStream in = ex.getRequestBody();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[1024];
                    // Copies the request body in 1024-byte chunks until read returns no more
                    // bytes. The whole body is buffered before it is decoded.
                    for (int n; (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                    // The form body is URL-decoded so the assertion can compare plain text; for
                    // example, an encoded list 5%2C6 would be recorded as 5,6.
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
                            + URLDecoder.decode(buf.toString("UTF-8"), "UTF-8"));
                    // One question with id 5 and a 30-second completion time, holding one
                    // sub-question with base type 10 and options Red and Blue. The first test
                    // expects this to be read as a single-choice question.
                    byte[] body = ("[{\"id\":5,\"base_question_type\":10,\"completion_seconds\":30,"
                            + "\"sub_questions\":[{\"body\":\"Which colour is the sky?\",\"base_question_type\":10,"
                            + "\"options\":[\"Red\",\"Blue\"],\"answer\":\"B\",\"explanation\":\"Look up\"}]}]")
                            .getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    // Passing the exact byte count makes the client receive a fixed-length body
                    // rather than a chunked one.
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    // Wraps checked failures so they can leave handle, which declares no checked
                    // exception here.
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void aVideoExerciseOpensItsPaperAndLoadsTheQuestionFromTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The id list holds only 5, the id the polling loop looks up later. The arguments t1 and
        // c1 reappear in the request path asserted at the end.
        VideoExerciseModuleImpl module = new VideoExerciseModuleImpl(false, "t1", "c1", "s1",
                new ArrayList<Integer>(Arrays.asList(5)), true);
        CourseStudyModule.initExerciseModule(app, module);

        assertTrue(ExerciseManager.INSTANCE.startExercise(app));
        // Under Robolectric, startExercise only records the activity start on the shadow
        // application. The intent is read back here and launched by hand through EleScreens.open.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(PaperActivity.class.getName(), started.getComponent().getClassName());
        EleScreens.open(PaperActivity.class, started).get();

        Paper paper = ExerciseManager.INSTANCE.getExerciseScene().getCurrentPaper();
        assertNotNull(paper);
        Question question = null;
        // Polls up to 500 rounds of 10 ms, about five seconds. Each round runs whatever the load
        // has queued on the main looper, and the loop stops as soon as question 5 is found.
        for (int i = 0; i < 500 && question == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            question = paper.getQuestionByQid(5);
        }
        // A null here means all 500 rounds passed without the question being loaded.
        assertNotNull("the first page's question was not loaded", question);
        assertEquals("Which colour is the sky?", question.getBody());
        assertEquals(QuestionType.SINGLE_CHOICE, question.getType());
        assertEquals(30, question.getSeconds());
        // Checked only after loading. It shows that the module sent the chosen ids as a POST form
        // body to a path built from t1 and c1.
        assertEquals("POST /v3/42/t1/c1/serial/videoquestionlist qIds=5", requests.get(0));
    }

    @Test
    public void aVideoExerciseWithoutQuestionsReportsTheLoadFailure() {
        final List<String> failures = new ArrayList<String>();
        // Uses an empty id list. The asserts below run with no idling, so the callback must fire
        // during getPaper itself.
        new VideoExerciseModuleImpl(false, "t1", "c1", "s1", new ArrayList<Integer>(), true)
                .getPaper(new com.nd.up91.module.exercise.view.callback.ExerciseCallback<Paper>() {
                    @Override
                    public void onSuccess(Paper paper) {
                        failures.add("success");
                    }

                    @Override
                    public void onFail(String msg) {
                        failures.add(msg);
                    }
                });
        // Expects exactly one callback, onFail carrying the app's question_load_fail text, and no
        // request reaching the handler.
        assertEquals(1, failures.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(
                com.nd.hy.android.elearning.R.string.question_load_fail), failures.get(0));
        assertTrue(requests.isEmpty());
    }
}
