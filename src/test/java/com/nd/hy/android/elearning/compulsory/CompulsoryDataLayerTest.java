/*
 * Checks the compulsory-study data layer against a loopback server that records the raw path of
 * each request. startServer sets ProjectConfig's project id to -868686 before every test. With app
 * key "1234:5678" set, the DataModule client rewrites "/v1/projects/-868686/..." to
 * "/v1/projects/1234/..." and ProjectConfig then reports 1234. Without a key, execute throws
 * BizException and nothing reaches the server. A third test checks that BaseManager yields both
 * API objects once a host is cached. stopServer stops the server and clears the keys.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.inject.module.DataModule;
import com.nd.hy.android.elearning.compulsory.data.service.impl.BaseManager;
import com.nd.hy.android.elearning.compulsory.initial.ProjectConfig;
import com.nd.hy.android.frame.ElearningConfigs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * The compulsory-study data layer: its client puts the project id of the organisation's app key
 * into request paths, against a server on this machine that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryDataLayerTest {

    private HttpServer server;
    /**
     * Stays null until the server handles a request, which the no-key test relies on.
     */
    private String lastPath;
    private String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getRawPath drops the query and keeps any percent-encoding, so the assertion
                // compares the bare path.
                lastPath = exchange.getRequestURI().getRawPath();
                byte[] bytes = "{}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before each test so the rewrite from -868686 to the key's project id can be
        // observed.
        ProjectConfig.setProjectId(-868686);
    }

    @After
    public void stopServer() {
        server.stop(0);
        ElearningConfigs.logout();
    }

    @Test
    public void clientPutsTheAppKeysProjectIdIntoThePath() throws IOException {
        // The part before the colon, 1234, is the project id the client is expected to use.
        ElearningConfigs.setSyncKeys("1234:5678", null);
        Client client = new DataModule().provideClient();
        Response response = client.execute(new Request("GET", base + "/v1/projects/-868686/study_tasks",
                Collections.<Header>emptyList(), null));
        assertEquals(200, response.getStatus());
        // The -868686 segment was replaced by 1234 before the request left the client.
        assertEquals("/v1/projects/1234/study_tasks", lastPath);
        assertEquals(1234, ProjectConfig.getProjectId());
    }

    @Test
    public void withoutAnAppKeyTheRequestFails() throws IOException {
        // No keys are set here, and the logout in stopServer has cleared any keys left by an
        // earlier test.
        Client client = new DataModule().provideClient();
        try {
            client.execute(new Request("GET", base + "/v1/projects/-868686/study_tasks",
                    Collections.<Header>emptyList(), null));
            fail("a request without an app key went out");
        } catch (BizException expected) {
            // A null path shows that the client refused before sending anything.
            assertEquals(null, lastPath);
        }
    }

    @Test
    public void managersGetTheApisOfTheConfiguredHost() {
        // The host cached here is returned unchanged by getHost, and BaseManager builds its APIs
        // against it.
        AppFactoryConfWrapper.getInstance(RuntimeEnvironment.application).cacheHost(base);
        assertEquals(base, AppFactoryConfWrapper.getInstance(RuntimeEnvironment.application).getHost());
        BaseManager manager = new BaseManager();
        assertNotNull(manager.getApi());
        assertNotNull(manager.getEleApi());
    }
}
