/*
 * One local HttpServer serves as both the album server under /album/v0.1 and the content service
 * under /cs/, logging each request's path and query. The first /sessions call hands out
 * FIRST_SESSION and later calls hand out SECOND_SESSION. A content request carrying FIRST_SESSION
 * gets 403; any other gets the dentry. The test calls quickUploadByMd5 and checks the dentry and
 * the number and order of requests.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;

import com.nd.module_cloudalbum.sdk.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.util.Transmit.TransmitDaoManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The cloud album's quick upload: it takes a session from the album server, and when the content
 * service answers 403 (expired session) it asks for a new session and tries once more. Both
 * servers run on this machine, started by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudalbumTransmitTest {

    private static final String FIRST_SESSION = "11111111-1111-1111-1111-111111111111";
    private static final String SECOND_SESSION = "22222222-2222-2222-2222-222222222222";
    private static final String DENTRY_ID = "33333333-3333-3333-3333-333333333333";

    private HttpServer server;
    private final List<String> requests = new ArrayList<String>();
    /**
     * Counts /sessions requests to choose which session the next one returns.
     */
    private int sessions;

    private String oldBaseUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getRawQuery();
                requests.add(path + "?" + query);
                int code = 200;
                String response;
                if (path.endsWith("/sessions")) {
                    sessions++;
                    response = "{\"session\":\"" + (sessions == 1 ? FIRST_SESSION : SECOND_SESSION)
                            + "\",\"path\":\"/album/u1\"}";
                } else if (query != null && query.contains(FIRST_SESSION)) {
                    code = 403;
                    response = "{\"code\":\"CS/SESSION_EXPIRED\",\"message\":\"session expired\"}";
                } else {
                    response = "{\"dentry_id\":\"" + DENTRY_ID + "\",\"path\":\"/album/u1/p.jpg\",\"name\":\"p.jpg\","
                            + "\"inode\":{\"md5\":\"m5\"}}";
                }
                byte[] bytes = response.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(code, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        oldBaseUrl = CloudalbumConfig.INSTANCE.getBaseUrl();
        CloudalbumConfig.INSTANCE.setBaseUrl(base + "/album/v0.1");
        // Binds the content service's base url through GlobalHttpConfig, so content requests reach
        // this same server under /cs/.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", base + "/cs/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        CloudalbumConfig.INSTANCE.setBaseUrl(oldBaseUrl); // the maps' address again for later tests
    }

    @Test
    public void expiredSessionIsRenewedOnce() throws Exception {
        Dentry dentry = TransmitDaoManager.quickUploadByMd5("m5", "p.jpg");

        // The dentry id arrives as a JSON string and is parsed into a UUID.
        assertEquals(UUID.fromString(DENTRY_ID), dentry.getDentryId());
        assertEquals("m5", dentry.getINode().getMd5());
        // Four requests: a session, the upload refused with FIRST_SESSION, a second session, then
        // the upload with SECOND_SESSION, which is the one checked last.
        assertEquals(4, requests.size());
        assertEquals("/cs/dentries/actions/quick?session=" + SECOND_SESSION, requests.get(3));
    }
}
