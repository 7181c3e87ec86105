/*
 * Runs a JDK HttpServer on a free local port that acts as both the log service and the content
 * service, and points GlobalHttpConfig's SettingLogBaseUrl and ContentBaseUrl at it. It also
 * writes a backup file, maf-1.zip, holding "log lines". The handler records each method and path
 * in order, answers each endpoint with fixed JSON, and keeps the feedback body. Each test starts
 * an upload, waits for a done flag set by its callback or handler, and then checks the request
 * order and the feedback.
 */
package com.nd.setting.module.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.setting.module.log.model.IUploadCallback;
import com.nd.setting.module.log.model.UploadLogService;
import com.nd.setting.ui.task.UpLoadLogService;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.log.ConfigureLog4J;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Both log upload services take the MAF log backup, get a session from the log service, upload
 * the file to the content service and report the result, all to a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadServiceTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    private volatile String feedback;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Port 0 picks a free port; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = read(exchange.getRequestBody());
                requests.add(exchange.getRequestMethod() + " " + path);
                String response = "{}";
                if (path.endsWith("/log/sessions")) {
                    // Each value is given under both snake_case and camelCase keys. The first test
                    // looks for msg_id in the feedback and the second for msgId.
                    response = "{\"session\":\"s1\",\"path\":\"/logs\",\"file_name\":\"maf.zip\",\"msg_id\":\"m1\","
                            + "\"fileName\":\"maf.zip\",\"msgId\":\"m1\"}";
                } else if (path.endsWith("/cs/upload")) {
                    // A dentry_id comes back only when the upload body holds the backup's text, so
                    // a reported dentry proves that the file's bytes were sent.
                    response = body.contains("log lines") ? "{\"dentry_id\":\"d1\"}" : "{}";
                } else if (path.endsWith("/log/feedbacks")) {
                    feedback = body;
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The exact length is declared before the body is written, and closing the stream
                // ends the exchange.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both base URLs end in "/". The handler matches paths by their endings, such as
        // "/log/sessions" and "/cs/upload".
        GlobalHttpConfig.bindArgument("SettingLogBaseUrl", base + "/log/");
        GlobalHttpConfig.bindArgument("ContentBaseUrl", base + "/cs/");
        // The backup goes into the directory ConfigureLog4J reports, where the services look for
        // MAF log backups.
        File backup = new File(ConfigureLog4J.getInstance().getBackupDir(), "maf-1.zip");
        FileOutputStream out = new FileOutputStream(backup);
        out.write("log lines".getBytes("UTF-8"));
        out.close();
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void uploadLogServiceUploadsAndReportsTheEntry() throws Exception {
        // Slot 0 marks that the upload finished and is what waitFor watches; slot 1 records
        // success and slot 2 failure.
        final boolean[] done = new boolean[3];
        UploadLogService service = new UploadLogService(new IUploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUploading() {
            }

            @Override
            public void onExistOldLog() {
            }

            @Override
            public void onSuccess() {
                done[0] = true;
                done[1] = true;
            }

            @Override
            public void onFail(Exception e) {
                done[0] = true;
                done[2] = true;
            }
        });
        service.checkUpLoad();
        waitFor(done);

        assertTrue("upload succeeded: " + requests, done[1]);
        assertFalse("no failure reported", done[2]);
        // The session must be requested before the upload; the feedback is checked through its
        // kept body rather than its position in the list.
        assertEquals("POST /log/sessions", requests.get(0));
        assertEquals("POST /cs/upload", requests.get(1));
        assertTrue(feedback, feedback.contains("\"dentry_id\":\"d1\"") && feedback.contains("\"msg_id\":\"m1\""));
    }

    @Test
    public void upLoadLogServiceTellsTheHandlerItSucceeded() throws Exception {
        final List<Integer> messages = new ArrayList<Integer>();
        final boolean[] done = new boolean[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
                // Waiting stops on message 3 or 4, and the assertion then requires the last
                // message to be 4.
                done[0] = msg.what == 3 || msg.what == 4;
            }
        };
        // UpLoadLogService.instance is shared across tests, so the handler is cleared afterwards
        // and later tests don't post to it.
        UpLoadLogService.instance.checkUpLoad(handler);
        waitFor(done);
        UpLoadLogService.instance.clearHandler();

        assertEquals("2 then 4: " + requests, 4, (int) messages.get(messages.size() - 1));
        assertTrue(feedback, feedback.contains("\"success\":true") && feedback.contains("\"msgId\":\"m1\""));
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        // The loop runs at most 200 rounds of a looper idle and a 25 ms sleep, about 5 s. Idling
        // delivers the handler's messages and the callbacks posted to the main thread. A timeout
        // returns quietly and leaves the failure to the assertions.
        for (int i = 0; i < 200 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reading stops once read returns 0 or -1, and only the bytes actually read are kept.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
