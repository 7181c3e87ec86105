/*
 * Tests the exam data layer against a local HTTP server that setUp starts on a free port. The
 * handler keeps each request body in lastBody, answers four fixed paths with JSON and answers
 * everything else with 500. setUp points ExamPlatform at the server and rebuilds the Dagger data
 * and app components. It then re-injects ExamDataLayerHelper, so every service the tests fetch
 * talks to this server. The tests read hosts from the config maps, call the problem service for
 * detail and prepare, and call the exam service for list, enroll and a failing request.
 */
package com.nd.hy.android.ele.exam;

import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.model.ExamDetail;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.ele.exam.data.model.body.PrepareExamBody;
import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.helper.MeasurePropertyHelper;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.hy.android.ele.exam.extra.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.ele.exam.extra.data.inject.component.DataComponent;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamCandidateCreate;
import com.nd.hy.android.ele.exam.extra.data.model.ExamList;
import com.nd.hy.android.ele.exam.extra.data.service.ExamDataLayer;
import com.nd.hy.android.ele.exam.view.inject.module.DataLayerModule;
import com.nd.hy.android.ele.platform.data.exception.SysException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The exam data layer talks to an exam service the test serves on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDataLayerTest {

    private HttpServer server;
    /**
     * Body of the latest request on any path; it is empty for requests that send no body.
     */
    private String lastBody;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body is read first, on every request, so the prepare and enroll payloads can
                // be inspected after the call returns.
                lastBody = read(exchange.getRequestBody());
                String path = exchange.getRequestURI().getPath();
                String json;
                int status = 200;
                if (path.equals("/v1/exams")) {
                    json = "{\"items\":[{\"id\":\"e1\",\"title\":\"Safety exam\",\"paper_location\":4},"
                            + "{\"id\":\"e2\",\"title\":\"Final exam\",\"paper_location\":1}]}";
                } else if (path.equals("/v1/exams/e1/details")) {
                    json = "{\"exam_id\":\"e1\",\"name\":\"Safety exam\",\"status\":4,\"passing_score\":60.5,"
                            + "\"user_exam_data\":{\"score\":72,\"start_time\":\"2026-12-01T08:00:00\"}}";
                } else if (path.equals("/v1/exams/e1/prepare")) {
                    json = "{\"exam_id\":\"e1\",\"session_id\":\"s9\",\"status\":8}";
                } else if (path.equals("/v1/exams/e1/candidates")) {
                    json = "{\"create_time\":\"2026-12-01\",\"opinion\":\"ok\",\"user_enroll_type\":2}";
                } else {
                    // Any unlisted path gets 500 with an empty object, which is what makes the
                    // exercise-list call in the last test fail.
                    status = 500;
                    json = "{}";
                }
                byte[] bytes = json.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        ExamPlatform.getInstance().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        DataComponent.Instance.init(DaggerProDataComponent.create());
        // the helper keeps the data layer of its first use (maybe another test class's server): build it afresh
        com.nd.hy.android.ele.exam.problem.inject.component.AppComponent.Instance.init(
                com.nd.hy.android.ele.exam.problem.inject.component.DaggerProAppComponent.create());
        // inject fills the helper singleton from the component just built, replacing the services
        // it held from an earlier use.
        com.nd.hy.android.ele.exam.problem.inject.component.AppComponent.Instance.get().inject(ExamDataLayerHelper.INSTANCE);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Passing null drops the data component built in setUp.
        DataComponent.Instance.init(null);
    }

    /**
     * Copies the stream in 1 KB chunks until read stops returning bytes, then decodes the whole
     * body as UTF-8. The result is an empty string when there is no body.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void examHostsComeFromTheElearningConfigs() {
        // eexam_host is empty in the maps, so the environment's host is used
        assertEquals("http://exam-service.beta.example",
                MeasurePropertyHelper.getBaseUrl("com.nd.sdp.component.none", ProtocolConstant.ENV_TYPE.UAT));
        // For the same component id, the host_log key of the eexam group resolves to the gateway
        // host given in the maps.
        assertEquals("https://api-gateweay.tenant.example/gateapi",
                EleConfigPropertyUtils.getServerHost("com.nd.sdp.component.none", "eexam", "host_log"));
    }

    @Test
    public void problemServiceReadsTheExamAndPreparesASitting() {
        DataLayer.ProblemService problems = ExamDataLayerHelper.INSTANCE.getProblemService();

        // toBlocking().first() waits for the first emission, so the HTTP round trip finishes
        // before the assertions run.
        ExamDetail detail = problems.getExamDetail("e1").toBlocking().first();
        assertEquals("Safety exam", detail.getName());
        assertEquals(60.5f, detail.getPassingScore(), 0.001f);
        // The nested user_exam_data object maps to getUserExamData, and its integer score 72 reads
        // back as 72f.
        assertEquals(72f, detail.getUserExamData().getScore(), 0.001f);

        // The body is built from a JSON string, and the request actually sent must carry it under
        // a custom_data field, as the lastBody check shows.
        UserExam userExam = problems.prepareExam("e1", new PrepareExamBody("{\"k\":1}")).toBlocking().first();
        assertEquals("s9", userExam.getSessionId());
        assertTrue(lastBody, lastBody.contains("custom_data"));
    }

    @Test
    public void examServiceReadsListEnrollsAndMapsServerErrors() {
        DataLayerModule module = new DataLayerModule();
        // The module's provider methods are called directly, outside Dagger, to wire the exam
        // service into a fresh ExamDataLayer.
        ExamDataLayer layer = module.provideExamDataLayer(module.provideExamService());

        ExamList list = layer.getExamService().getExamList().toBlocking().first();
        assertEquals(2, list.getItems().size());
        assertEquals("Safety exam", list.getItems().get(0).getTitle());
        assertEquals(4, list.getItems().get(0).getPaperLocation());

        ExamCandidateCreate create = new ExamCandidateCreate();
        // The long user id must be written as the bare number 42 in the enroll body, not as a
        // string.
        create.setUserId(42L);
        ExamCandidate candidate = layer.getExamService().enrollExam("e1", create).toBlocking().first();
        assertEquals(2, candidate.getUserEnrollType());
        assertTrue(lastBody, lastBody.contains("\"user_id\":42"));

        try {
            // The exercise-list path is not served, so the 500 reply must reach the caller as
            // SysException. Any other exception type escapes and fails the test.
            layer.getExamService().getExerciseList(0, 200).toBlocking().first();
            fail("a server error must surface");
        } catch (SysException expected) {
            // HTTP failures become SysException through the RetrofitErrorHandler
        }
    }
}
