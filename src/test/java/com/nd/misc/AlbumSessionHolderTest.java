/*
 * Checks that SessionHolder fetches the session id from the album server once and then serves it
 * from memory. It also checks that a blank session is rejected. A local HTTP server answers every
 * request with the current value of the session field and counts the calls. The holder is a
 * singleton that keeps its session across tests, so it is cleared both before and after each test
 * to keep a cached id from hiding the server call.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nd.android.album.common.AlbumSdkConfig;
import com.nd.android.module.album.util.SessionHolder;
import com.nd.smartcan.frame.exception.DaoException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * The album screens' session holder fetches the session id from the album SDK once and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSessionHolderTest {

    private HttpServer server;
    /**
     * Set by each test before the first getSession; echoed inside the JSON body.
     */
    private String session;
    /**
     * Counts requests; a cached session leaves it unchanged.
     */
    private int calls;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                calls++;
                byte[] bytes = ("{\"session\":\"" + session + "\"}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        AlbumSdkConfig.setEnvironmentUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
        // Without this, a session kept from an earlier test would be returned without any request,
        // and calls would stay 0.
        SessionHolder.getInstance().clearSession();
    }

    @After
    public void stopServer() {
        SessionHolder.getInstance().clearSession();
        server.stop(0);
    }

    @Test
    public void sessionIsFetchedOnceAndKept() throws Exception {
        session = "7c9e6679-7425-40de-944b-e07fc1f90ae7";
        assertEquals(session, SessionHolder.getInstance().getSession());
        assertEquals(session, SessionHolder.getInstance().getSession());
        // Two reads but one request: the second getSession was served from memory.
        assertEquals(1, calls);
    }

    @Test
    public void blankSessionIsAnError() {
        // A single space: not empty, but blank once trimmed.
        session = " ";
        try {
            SessionHolder.getInstance().getSession();
            fail("a blank session must throw");
        } catch (DaoException e) {
            // The blank session is expected to surface as a DaoException with status 400, not as a
            // returned value.
            assertEquals(400, e.getStatus().getCode());
        }
    }
}
