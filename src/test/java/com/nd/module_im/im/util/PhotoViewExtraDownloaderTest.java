/*
 * Serves a short fixed byte array from a loopback HTTP server that counts its requests.
 * PhotoViewExtraDownloader must write those bytes to a file and return the same file for a
 * repeated URL without a second request. After onDestory it must throw IOException for a new URL
 * without reaching the server.
 */
package com.nd.module_im.im.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewExtraDownloaderTest {

    @Test
    public void downloadsAPictureOnceAndStopsAfterTheScreenGoes() throws Exception {
        final byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        final AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                exchange.sendResponseHeaders(200, picture.length);
                OutputStream out = exchange.getResponseBody();
                out.write(picture);
                out.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/1.png";
            PhotoViewExtraDownloader downloader = new PhotoViewExtraDownloader(RuntimeEnvironment.getApplication());

            File file = downloader.download(url);
            assertArrayEquals(picture, Files.readAllBytes(file.toPath()));
            // The second call for the same URL must return an equal File and leave the request
            // count at 1, so it is answered from what the first call stored.
            assertEquals(file, downloader.download(url));
            assertEquals(1, requests.get());

            downloader.onDestory();
            try {
                // A different URL is used so that no stored result can satisfy the call. The count
                // staying at 1 shows that no request went out.
                downloader.download(url + "?again");
                fail("a released downloader downloads nothing");
            } catch (IOException expected) {
                assertEquals(1, requests.get());
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
