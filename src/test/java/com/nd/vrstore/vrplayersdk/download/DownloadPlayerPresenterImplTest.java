/*
 * Points the player list request at a local HTTP server that serves one fixed player item. It then
 * checks both the parsed result and what reached the server: the request path with its query
 * options, and the orgname header taken from the config. getPlayerInfoList returns its result
 * directly, so the assertions run right after the call.
 */
package com.nd.vrstore.vrplayersdk.download;

import com.nd.vrstore.vrplayersdk.bean.VrPlayerDataList;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownloadPlayerPresenterImplTest {

    private HttpServer mServer;
    /**
     * Written on the server's handler thread and read on the test thread.
     */
    private volatile String mQuery;
    private volatile String mOrgHeader;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    @Test
    public void playerListComesFromTheServerWithBoundArguments() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        // Backlog 0 asks for the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mQuery = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
                mOrgHeader = exchange.getRequestHeaders().getFirst("orgname");
                // One item with version_id 9, which the test expects to read back through
                // getVersion.
                byte[] body = "{\"items\":[{\"id\":1,\"package_id\":\"p\",\"version_id\":9}]}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The declared content length is the byte count of the body.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
        PlayerSdkConfig config = new PlayerSdkConfig();
        config.setBaseUrl("http://127.0.0.1:" + mServer.getAddress().getPort());
        config.setOrgName("org1");

        VrPlayerDataList list = new DownloadPlayerPresenterImpl(null).getPlayerInfoList(
                RuntimeEnvironment.getApplication(), config, 7, 0, true, 0, 20);

        assertEquals(1, list.getItems().size());
        assertEquals(9, list.getItems().get(0).getVersion());
        // The device type 7, count true, offset 0 and limit 20 from the call all appear in the
        // path and query.
        assertEquals("/visitor/device_type/7/player?$count=true&$offset=0&$limit=20", mQuery);
        assertEquals("org1", mOrgHeader);
    }
}
