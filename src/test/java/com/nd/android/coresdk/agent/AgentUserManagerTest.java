/*
 * Runs an HTTP server on the loopback address that answers every path with one fixed agent JSON,
 * and points the IM agent setting at it. Then checks that a synchronous fetch hits the expected
 * path, that the result is written to the local database, that a later lookup reads it without a
 * second request, and that removal deletes the stored row. Database work is awaited by queueing an
 * empty task behind it.
 */
package com.nd.android.coresdk.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.nd.android.coresdk.common.SDKThreadsPool;
import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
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
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Agent users: fetched from the web-agent service (a server on this machine the test starts, named
 * by the AGENT_URL setting), then stored in the IM database and served from there.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentUserManagerTest {

    private HttpServer server;
    /**
     * Counts requests on the server thread; the final check expects exactly one.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * The path of the most recent request, compared with the expected agents path.
     */
    private String lastPath;

    @Before
    @SuppressWarnings("unchecked")
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                lastPath = exchange.getRequestURI().getPath();
                // Every request gets this same body, whatever its path.
                byte[] bytes = "{\"uri\":\"281474976720001\",\"agent\":\"helper\",\"url\":\"cmp://none.x/page\"}"
                        .getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The content length is the byte count of the UTF-8 body.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // Point the IM setting AGENT_URL at the server.
        ConfigBean bean = (ConfigBean) AppFactory.instance().getConfigManager()
                .getServiceBean(IMConfigManager.IM_COMPONENT_ID);
        // The settings map is a private field, so reflection puts AGENT_URL straight into it.
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        ((Map<String, Object>) field.get(bean)).put("AGENT_URL",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.2/api");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void agentUserIsFetchedStoredAndThenReadLocally() throws Exception {
        String uri = "281474976720001";
        AgentUser fetched = AgentUserManager.getAgentUserSync(uri);
        assertNotNull(fetched);
        // The manager appends '/agents/' and the uri to the configured base.
        assertEquals("/v0.2/api/agents/" + uri, lastPath);
        assertEquals("helper", fetched.getAgent());

        // the write is queued on the database thread: wait for it
        SDKThreadsPool.getDbExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // The get() above returns once the empty task has run, which comes after the queued write
        // when the executor runs tasks in order.
        AgentUser stored = AgentUserManager.getAgentUserFromDb(uri);
        assertNotNull(stored);
        assertEquals("helper", stored.getAgent());
        // The stored locale is the manager's accept-language value.
        assertEquals(AgentUserManager.getAcceptLanguage(), stored.getLocale());

        assertEquals("helper", AgentUserManager.getAgentUser(uri).getAgent());
        // Still one request, because getAgentUser was answered from storage.
        assertEquals(1, requests.get());

        AgentUserManager.removeAgentUser(uri);
        SDKThreadsPool.getDbExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        // Removal is queued too, hence the second empty task before this check.
        assertNull(AgentUserManager.getAgentUserFromDb(uri));
    }
}
