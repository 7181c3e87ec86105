/*
 * Tests QtiPrepareManager's response and analyse preparation against one local HTTP server started
 * for the whole class. setUp binds a free port and answers fixed JSON per path, logging each
 * method and path in calls. Before every test, pointAtTheServer points ExamPlatform's base and
 * resource-gateway URLs at that port, rebuilds the Dagger data and app components, and injects
 * ExamDataLayerHelper, so its clients are made with the new URLs. Each test blocks on the returned
 * observable, then checks the logged requests and the config or exception it produced.
 */
package com.nd.ele.android.measure.problem.qti.data.manager;

import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.MeasureProblemType;
import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.ele.exam.data.exception.EleExamException;
import com.nd.hy.android.ele.exam.problem.inject.ExamDataLayerHelper;
import com.nd.hy.android.ele.exam.problem.inject.component.AppComponent;
import com.nd.hy.android.ele.exam.problem.inject.component.DaggerProAppComponent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The QTI prepare manager walks an exam service the test serves on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class QtiPrepareManagerTest {

    // one server for the class: the exam managers keep the api of their first use
    private static HttpServer server;
    /**
     * Filled on the server's handler thread and never cleared between tests, so assertions use
     * contains rather than the order or the count of entries.
     */
    private static final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which pointAtTheServer reads back; backlog 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                calls.add(exchange.getRequestMethod() + " " + path);
                String json;
                // Any path not matched below gets an empty object with status 200, so an
                // unexpected request does not fail and shows only in calls.
                if (path.equals("/v1/exams/e1/details")) {
                    json = "{\"exam_id\":\"e1\",\"name\":\"Safety exam\",\"status\":4,\"duration\":1800}";
                } else if (path.equals("/v1/exams/e2/details")) {
                    // e2 answers with status 2, which the analyse test expects
                    // getAnalysePrepareInfo to reject.
                    json = "{\"exam_id\":\"e2\",\"name\":\"Closed exam\",\"status\":2}";
                } else if (path.equals("/v1/exams/e1/prepare")) {
                    // The session id s9 returned here is the one the start path below is built
                    // from.
                    json = "{\"exam_id\":\"e1\",\"session_id\":\"s9\",\"status\":8,"
                            + "\"user_exam_data\":{\"start_time\":\"old\"}}";
                } else if (path.equals("/v2/exams/e1/sessions/s9/start")) {
                    json = "{\"exam_id\":\"e1\",\"session_id\":\"s9\",\"status\":8,"
                            + "\"user_exam_data\":{\"start_time\":\"2026-12-14T08:00:00\"}}";
                } else if (path.equals("/v1/qti/ref_path")) {
                    json = "{\"ref_path\":\"qti/ref\"}";
                } else {
                    // Fallback for every other path, including any the manager calls that the
                    // tests do not check.
                    json = "{}";
                }
                // The length is taken from the encoded bytes rather than the string, so the
                // announced length matches what is written.
                byte[] bytes = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // A fixed length is announced; closing the body stream then completes the
                // exchange.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
    }

    @Before
    public void pointAtTheServer() {
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before the components are rebuilt below, so the rebuilt clients pick up this port.
        ExamPlatform.getInstance().setBaseUrl(host);
        ExamPlatform.getInstance().setResGatewayBaseUrl(host);
        // another test may have built the exam client on its own server first: build it afresh
        com.nd.hy.android.ele.exam.extra.data.inject.component.DataComponent.Instance.init(
                com.nd.hy.android.ele.exam.extra.data.inject.component.DaggerProDataComponent.create());
        // The order matters: the app component is recreated after the data component and then
        // injected into the helper singleton, so the helper holds clients created with the URLs
        // just set.
        AppComponent.Instance.init(DaggerProAppComponent.create());
        AppComponent.Instance.get().inject(ExamDataLayerHelper.INSTANCE);
    }

    @AfterClass
    public static void tearDown() {
        server.stop(0);
    }

    @Test
    public void aNewExamIsPreparedAndStartedIntoAContinueConfig() {
        MeasureProblemConfig old = new MeasureProblemConfig.Builder()
                .setExamId("e1")
                .setMeasureType(MeasureType.EXAM)
                .setMeasureProblemType(MeasureProblemType.NORMAL_RESPONSE)
                .setCustomData("{\"k\":1}")
                .build();

        // toBlocking().first() waits on the test thread until the details, prepare and start
        // requests have run and the updated config is emitted.
        MeasureProblemConfig config = QtiPrepareManager.getResponsePrepareInfo(old).toBlocking().first();

        // The logged calls are passed as the failure message, so a failing run shows what was
        // actually requested.
        assertTrue(calls.toString(), calls.contains("POST /v1/exams/e1/prepare"));
        assertTrue(calls.toString(), calls.contains("PUT /v2/exams/e1/sessions/s9/start"));
        assertEquals("s9", config.getSessionId());
        assertEquals("Safety exam", config.getExamName());
        // the sitting came back in status 8, so a normal answer goes on as a continued one
        assertEquals(MeasureProblemType.CONTINUE_RESPONSE, config.getMeasureProblemType());
    }

    @Test
    public void aClosedExamCannotBeAnalysedAndTheRefPathIsCached() {
        MeasureProblemConfig old = new MeasureProblemConfig.Builder()
                .setExamId("e2").setMeasureType(MeasureType.EXAM)
                .setMeasureProblemType(MeasureProblemType.ALL_ANALYSE).build();
        // The failure surfaces as an EleExamException thrown by the blocking call; reaching fail
        // means the status-2 exam was accepted.
        try {
            QtiPrepareManager.getAnalysePrepareInfo(old).toBlocking().first();
            fail("status 2 cannot be analysed");
        } catch (EleExamException expected) {
            assertEquals("exam status is illegal", expected.getMessage());
        }

        // getRefPath emits true once /v1/qti/ref_path has answered, and the next line expects the
        // served value to be held by the QtiCacheManager singleton.
        assertTrue(QtiPrepareManager.getRefPath().toBlocking().first());
        assertEquals("qti/ref", QtiCacheManager.getInstance().getRefPath());
    }
}
