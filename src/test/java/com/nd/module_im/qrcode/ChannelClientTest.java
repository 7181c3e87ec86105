/*
 * Checks ChannelClient's two calls against a local HTTP server. Before each test the server is
 * started on a free port and the IM component is given a config whose QRCODE_LOGIN_URL points at
 * it; after each test the server is stopped. The handler logs every request as "METHOD path body"
 * in order, answers "/apps" paths with a two-item JSON list and every other path with an empty
 * 200. The test then checks both the request the client sent and how it read the reply.
 */
package com.nd.module_im.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.module_im.qrcode.channel.ChannelClient;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChannelClientTest {

    private HttpServer mServer;
    /**
     * Entries are added in arrival order, so index 0 is the PATCH and index 1 the GET.
     */
    private final List<String> mRequests = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context is a path prefix, so both "/api/channels/ch-7" and "/api/channels/ch-7/apps"
        // reach this handler.
        mServer.createContext("/api/channels/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                // The loop stops when read returns -1 at the end of the body; a 0-length read also
                // stops it.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
                byte[] reply = exchange.getRequestURI().getPath().endsWith("/apps")
                        ? "{\"items\":[{\"name\":\"chat\"},{\"name\":\"files\"}]}".getBytes("UTF-8")
                        : new byte[0];
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // HttpExchange takes -1 as "no response body" and 0 as "chunked of any length", so
                // an empty reply must be sent with -1.
                exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        mServer.start();
        Map<String, Object> properties = new HashMap<>();
        // The base url ends with "/", and the logged paths show the client appends
        // "api/channels/…" to it.
        properties.put("QRCODE_LOGIN_URL", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        // Replacing the component's property source affects the shared IM component for the rest
        // of the run.
        imComponent().setPropertySource(new ConfigBean(properties));
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    private static ComponentBase imComponent() {
        return AppFactory.instance().getComponent("com.nd.social.im");
    }

    @Test
    public void patchesTheChannelAndListsItsApps() throws Exception {
        ChannelClient client = new ChannelClient();
        Map<String, Object> state = new HashMap<>();
        state.put("status", "confirmed");
        // The server sends an empty 200 for the PATCH; the client reports that as "OK".
        assertEquals("OK", client.patchChannel("ch-7", state));
        // The map given to patchChannel must be sent as its JSON form in the request body.
        assertEquals("PATCH /api/channels/ch-7 {\"status\":\"confirmed\"}", mRequests.get(0));

        ResultGetApps apps = client.getChannelApps("ch-7");
        // startsWith allows a query string or trailing body after the path.
        assertTrue(mRequests.get(1).startsWith("GET /api/channels/ch-7/apps"));
        assertEquals(2, apps.getItems().size());
        // Items keep server order, so index 1 is "files".
        assertEquals("files", apps.getItems().get(1).get("name"));
    }
}
