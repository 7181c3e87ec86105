/*
 * Checks the course platform client against a throwaway HTTP server on a loopback port. The client
 * rewrites the empty path segment of a request to the project id that was set on the shared
 * ElearningDataModule.PLATFORM, and it reports that platform's base URL. A second test checks that
 * the course tip flag reads false until it is set and true afterwards. PLATFORM is static and
 * shared by every test, so tearDown stops the server, clears the project id and puts back the
 * platform that was captured when the test instance was built.
 */
package com.nd.hy.android.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.hy.android.elearning.data.config.ElePlatform;
import com.nd.hy.android.elearning.data.config.IPlatform;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.support.course.plugin.CourseTipRef;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * The course platform's client as the e-learning part configures it: requests go to this
 * machine's server with the project id put into the empty path segment; the course tip flag is
 * kept between runs.
 */
@RunWith(RobolectricTestRunner.class)
public class UcClientConfigTest {

    private HttpServer server;
    /**
     * JUnit builds a new instance for each test method, so this captures the platform as it stood
     * before that test changed it.
     */
    private IPlatform saved = ElearningDataModule.PLATFORM;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // Clears the id on whichever platform is current before restoring the saved one, so the
        // "42" left on the shared ElePlatform.RELEASE constant does not carry into later tests.
        ElearningDataModule.PLATFORM.setProjectId(null);
        ElearningDataModule.PLATFORM = saved;
    }

    @Test
    public void requestsCarryTheProjectIdInTheirPath() throws Exception {
        final List<String> paths = new ArrayList<String>();
        // Port 0 lets the system pick a free port, which is read back from getAddress below; a
        // backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    // Records the whole request URI, including the query, so the assertion can
                    // compare path and query together.
                    paths.add(ex.getRequestURI().toString());
                    byte[] body = "{\"ok\":true}".getBytes("UTF-8");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    // This override declares no checked exceptions, so failures are rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        });
        server.start();
        ElearningDataModule.PLATFORM = ElePlatform.RELEASE;
        ElearningDataModule.PLATFORM.setProjectId("42");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        // The doubled slash leaves an empty segment, so "//v1/courses?page=0" is expected to reach
        // the server as "/42/v1/courses?page=0".
        Response response = new UcClientConfig().onCreateClient().execute(
                new Request("GET", base + "//v1/courses?page=0", new ArrayList<Header>(), null));

        assertEquals(200, response.getStatus());
        assertEquals("/42/v1/courses?page=0", paths.get(0));
        assertEquals(ElearningDataModule.PLATFORM.getBasePlatformUrl(), new UcClientConfig().getBaseUrl());
    }

    @Test
    public void theCourseTipFlagIsRemembered() {
        // Robolectric gives each test a fresh application, so the stored flag starts unset and
        // reads false.
        assertFalse(CourseTipRef.isCourseTipVisible(RuntimeEnvironment.getApplication()));
        CourseTipRef.setCourseTipState(RuntimeEnvironment.getApplication(), true);
        assertTrue(CourseTipRef.isCourseTipVisible(RuntimeEnvironment.getApplication()));
    }
}
