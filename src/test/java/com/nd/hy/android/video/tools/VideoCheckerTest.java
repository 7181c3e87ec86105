/*
 * Calls the static VideoChecker.check against three loopback addresses and checks how each outcome
 * surfaces. The addresses are a real video type, an HTML page behind a .mp4 path, and a 404. A
 * playable address returns true. The HTML page throws ContentTypeException, which carries the body
 * that came back. The 404 throws one of two ErrorLogException subclasses. Logging is set up first
 * so the checker's trace lines reach the log file, which the test reads back at the end.
 */
package com.nd.hy.android.video.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.nd.hy.android.logger.core.Logger;
import com.nd.hy.android.video.exception.ContentTypeException;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.exception.ResponseCodeException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/** VideoChecker probes a video address on a local server and reports why it cannot be played. */
@RunWith(RobolectricTestRunner.class)
public class VideoCheckerTest {

    private HttpServer server;
    private String base;

    /**
     * Each path answers with its own status, content type and body. The length is taken from the
     * UTF-8 bytes, not from the string.
     */
    private void serve(String path, final int code, final String type, final String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(code, bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("/v/ok.mp4", 200, "video/mp4", "0123456789abcdef");
        // Status 200 with a .mp4 path, so only the text/html type can make the checker reject it.
        serve("/v/page.mp4", 200, "text/html", "<html>login</html>");
        // A 404 with a body, which makes the connection fail whichever check the checker reaches
        // first.
        serve("/v/gone.mp4", 404, "text/plain", "not here");
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void checksAddressesAndLogsToFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the checks: the final assertions read the log file and expect the
        // checker's lines in it.
        LogUtil.init(app, true, LogUtil.ANDROID_LOG_AND_WRITE);

        assertTrue(VideoChecker.check(base + "/v/ok.mp4"));

        try {
            VideoChecker.check(base + "/v/page.mp4");
            fail("html page accepted as video");
        } catch (ContentTypeException e) {
            // The body of the rejected response is kept on the exception, so the page's text can
            // be inspected.
            assertTrue(e.getResponseBody().contains("login"));
        }
        try {
            VideoChecker.check(base + "/v/gone.mp4");
            fail("404 accepted");
        } catch (ErrorLogException e) {
            // a 404 makes getInputStream fail before the code check, so the error is one of the two
            assertTrue(e instanceof ResponseCodeException
                    || e instanceof com.nd.hy.android.video.exception.FileNotFoundException);
        }

        // Reads the whole log file as UTF-8 after all three checks have run.
        String log = new String(Files.readAllBytes(Logger.getLogFile().toPath()), "UTF-8");
        assertTrue(log.contains("content type --> video/mp4"));
        // The status must be logged in either of the two failure paths the catch above allows.
        assertEquals(true, log.contains("response code --> 404"));
    }
}
