/*
 * Runs one loopback HTTP server for the whole test run and forwards every request to the handler
 * most recently installed, so tests swap answers without changing the base URL.
 */
package com.nd.hy.android.elearning.view;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

/**
 * One local e-learning server for the whole test run. The data managers are singletons that keep
 * the REST client of the first base URL they saw, so every test talks to this same address and
 * only swaps the handler that answers.
 */
public final class EleTestServer {

    private static HttpServer sServer;
    /**
     * Volatile so that the server's thread sees the handler a later call installs.
     */
    private static volatile HttpHandler sHandler;

    private EleTestServer() {
    }

    /** Starts the server on first use and routes the following requests to the handler. */
    public static synchronized String handle(HttpHandler handler) throws Exception {
        sHandler = handler;
        if (sServer == null) {
            // Port 0 lets the system pick a free port; the returned URL reads the port actually
            // bound.
            sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            sServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws java.io.IOException {
                    sHandler.handle(ex);
                }
            });
            sServer.start();
        }
        return "http://127.0.0.1:" + sServer.getAddress().getPort();
    }
}
