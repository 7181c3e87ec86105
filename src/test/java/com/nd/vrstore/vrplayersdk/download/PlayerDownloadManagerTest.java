/*
 * Downloads a player package from a local HTTP server through PlayerDownloadManager and checks
 * both the request and the saved file. The content base URL is bound globally to the server, and
 * the download runs asynchronously. A latch released by either the success or the failure callback
 * lets the test wait up to ten seconds. The test then checks that the request carried the player's
 * dentry id and that the file has the served length and a name ending in the version suffix.
 */
package com.nd.vrstore.vrplayersdk.download;

import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.vrstore.vrplayersdk.bean.VrPlayerInfo;
import com.nd.vrstore.vrplayersdk.consts.PlayerSdkConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerDownloadManagerTest {
    private HttpServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    @Test
    public void downloadsThePlayerApkFromTheContentServer() throws Exception {
        // Fixed bytes whose length the saved file must match.
        final byte[] apk = "player-apk".getBytes("UTF-8");
        // A one-element array lets the anonymous handler pass the query string back to the test.
        final String[] query = new String[1];
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // getQuery returns the decoded query string.
                query[0] = exchange.getRequestURI().getQuery();
                exchange.sendResponseHeaders(200, apk.length);
                // Closing the body stream completes the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            }
        });
        mServer.start();
        // The request reaching this server, checked through query[0] below, depends on this
        // binding.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");

        // A random id makes the dentryId check below specific to this run.
        String dentryId = UUID.randomUUID().toString();
        VrPlayerInfo player = new VrPlayerInfo();
        player.setDentryId(dentryId);
        // Version 4 is expected to show up in the saved file name as the _v4.apk suffix.
        player.setVersion(4);
        PlayerSdkConfig config = new PlayerSdkConfig();
        config.setPlayerPackageName("com.nd.vr.player.dl");
        // Counted down once, by whichever callback ends the download.
        final CountDownLatch done = new CountDownLatch(1);
        final String[] path = new String[1];
        PlayerDownloadManager.getInstance().startDownload(RuntimeEnvironment.getApplication(), config,
                new UpdateParam(PlayerSdkDownloadManager.PLUGIN_NEED_INSTALLED, PlayerSdkDownloadManager.APK_NEWEST, player),
                new IDataProcessListener() {
                    @Override
                    public void onNotifyProgress(String url, String localPath, boolean isDown, long length, long total) {
                    }

                    @Override
                    public void onNotifyPostFail(String url, String localPath, boolean isDown, Exception ex) {
                        done.countDown();
                    }

                    @Override
                    public void onNotifyBeginExecute(String url, String localPath, boolean isDown) {
                    }

                    @Override
                    public void onNotifyPostExecute(String url, String localPath, boolean isDown, Object result) {
                        // The local path arrives only with the success callback; on failure it
                        // stays null.
                        path[0] = localPath;
                        done.countDown();
                    }
                });

        // await returns false if neither callback fired within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(query[0].contains("dentryId=" + dentryId));
        File file = new File(path[0]);
        assertEquals(apk.length, file.length());
        assertTrue(file.getName().endsWith("_v4.apk"));
    }
}
