/*
 * Runs the activity operator against an HTTP server on loopback and checks both the request path
 * it builds and how it parses the JSON reply. The before-method starts the server on a free port
 * and points the shared SDK config's base URL at it. The after-method stops the server and clears
 * that URL, so each test runs between the two. The handler saves the last request URI in a field,
 * and each test reads that field after its blocking call returns.
 */
package com.nd.sdp.entiprise.activity.sdk;

import static org.junit.Assert.assertEquals;

import com.nd.sdf.activity.ActSdkCfg;
import com.nd.sdp.entiprise.activity.sdk.TimeModel.model.TimeModel;
import com.nd.sdp.entiprise.activity.sdk.type.model.GetActivityTypeResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The activity SDK's data access reads the activity service named by the base URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySdkDaoTest {

    private HttpServer mServer;
    /**
     * Written on the server's handler thread and read on the test thread once the operator's call
     * has returned.
     */
    private String mPath;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            mPath = exchange.getRequestURI().toString();
            // The reply depends on the path: one ending in activityTypes gets a one-item type
            // page, and every other path gets the time body.
            String json = exchange.getRequestURI().getPath().endsWith("activityTypes")
                    ? "{\"count\":1,\"items\":[{\"id\":\"t1\",\"type_id\":7,\"type_name\":\"Study\"}]}"
                    : "{\"ms_format\":1700000000123,\"other\":1}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length is the byte count of the UTF-8 body, so it matches what is
            // written next.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        // The base ends in /v1/, which is why both expected paths start with /v1/.
        ActSdkCfg.getInstance().setBaseUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + "/v1/");
    }

    @After
    public void stopServer() {
        mServer.stop(0);
        // Cleared so that no later test reaches the stopped server through the shared singleton.
        ActSdkCfg.getInstance().setBaseUrl("");
    }

    @Test
    public void activityTypesArePagedFromTheService() throws Exception {
        GetActivityTypeResult types = ActivityOperator.instance().getActivityTypes(20, 10, true);
        // The positional arguments 20, 10 and true show up as $offset, $limit and $count, in that
        // order.
        assertEquals("/v1/activityTypes?$offset=20&$limit=10&$count=true", mPath);
        assertEquals(1, types.getCount());
        assertEquals("Study", types.getItems().get(0).getTypeName());
    }

    @Test
    public void serverTimeIsReadFromTheService() throws Exception {
        TimeModel time = ActivityOperator.instance().getServerTime();
        assertEquals("/v1/server/time", mPath);
        assertEquals(1700000000123L, time.getMsFormat());
    }
}
