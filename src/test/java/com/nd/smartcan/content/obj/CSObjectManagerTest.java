/*
 * Tests that copying an entry calls the content service on a local HTTP server bound as the
 * content base URL, and checks the exact request the service receives. Each request's method, URI
 * and body are recorded in `asked`. The server returns one fixed JSON entry for any request. The
 * two tests cover two cases: copying by id with separate source and destination token getters, and
 * copying by path with a session supplier instead of tokens.
 */
package com.nd.smartcan.content.obj;

import static org.junit.Assert.assertEquals;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Copying an entry into a folder through the content service on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CSObjectManagerTest {

    private HttpServer server;
    /**
     * Filled on the server's handler thread and read on the test thread, so it uses a
     * copy-on-write list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // One entry per request: method, URI with query, a newline, then the body as UTF-8.
            // The assertions compare against this exact layout.
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The same reply for every request, so `copyById` parses dentry id "d2" from it.
            byte[] answer = "{\"dentry_id\":\"d2\",\"path\":\"/dst/a.txt\",\"name\":\"a.txt\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The trailing "/cs/" is why every expected request path starts with /cs/.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/cs/");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void copyWithTokensSendsTheSourceAndDestinationTokens() throws Exception {
        List<String> issued = new ArrayList<>();
        // Each getter logs "type path dentryId params" into `issued`, so the test can check which
        // token was asked for, with what, and in what order.
        IGetToken srcTokens = (type, path, dentryId, params) -> {
            issued.add(type + " " + path + " " + dentryId + " " + params);
            return token("s1", "sp", "2026-12-17 05:00");
        };
        IGetToken dstTokens = (type, path, dentryId, params) -> {
            issued.add(type + " " + path + " " + dentryId + " " + params);
            return token("d1", "dp", "2026-12-17 05:01");
        };

        Dentry copied = CSObjectManager.getInstance().copyById("photos", "files", "/dst", "e7", 0,
                dstTokens, srcTokens, null, null);

        assertEquals("d2", copied.dentryId);
        // Although the destination getter is passed first, the source token (COPY_ID for entry e7
        // in service "files") is expected first. The destination token (COPY_PATH for /dst in
        // service "photos") comes second.
        assertEquals("[COPY_ID null e7 serviceName=files, COPY_PATH /dst null serviceName=photos]", issued.toString());
        // Source token, policy and date go in the query. The destination's go in the form body
        // with a dst_ prefix. The date is form-encoded: the space becomes "+" and ":" becomes
        // "%3A".
        assertEquals("POST /cs/dentries/e7/actions/copy?serviceName=files&token=s1&policy=sp&date=2026-12-17+05%3A00\n"
                + "dst_parent_path=%2Fdst&dst_service_name=photos&dst_scope=0"
                + "&dst_token=d1&dst_policy=dp&dst_date=2026-12-17+05%3A01", asked.get(0));
    }

    @Test
    public void copyIntoAnotherServiceNamesItsServiceAndScope() throws Exception {
        UUID session = UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e");

        // No token getters are given, only a session supplier, so the query is expected to carry
        // the session and no token, policy or date fields.
        CSObjectManager.getInstance().copyByPath("photos", "files", "/albums/2016", "/docs/a.txt", 1,
                null, null, () -> session, null);

        assertEquals("POST /cs/dentries/actions/copy?path=/docs/a.txt&serviceName=files&session=" + session + "\n"
                + "dst_parent_path=%2Falbums%2F2016&dst_service_name=photos&dst_scope=1", asked.get(0));
    }

    /**
     * Builds the token value the getters return.
     */
    private static TokenInfo token(String token, String policy, String dateTime) {
        TokenInfo info = new TokenInfo();
        info.token = token;
        info.policy = policy;
        info.dateTime = dateTime;
        return info;
    }
}
