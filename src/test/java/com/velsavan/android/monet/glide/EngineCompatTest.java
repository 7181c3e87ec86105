/*
 * Exercises the Glide disk cache and the OkHttp client that EngineCompat hands out. The first test
 * writes three bytes through a DiskCache.Writer under a StringSignature key. It reads the file
 * back by the same key and checks that the cache directory exists. The second test starts a
 * one-shot HTTP server on a loopback socket and fetches 5000 bytes through the caching client. It
 * checks that every progress report saw the full content length and that the last report covers
 * the whole body. Finally, removing a url that was never fetched reports false.
 */
package com.velsavan.android.monet.glide;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.signature.StringSignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EngineCompatTest {

    @Test
    public void diskCacheKeepsWhatIsWrittenUnderItsKey() {
        DiskCache cache = EngineCompat.getDiskCache(RuntimeEnvironment.getApplication());
        StringSignature key = new StringSignature("http://localhost/cat.png");
        // The writer's boolean tells Glide whether the file was written. Returning false on
        // IOException means no entry is committed.
        cache.put(key, new DiskCache.Writer() {
            @Override
            public boolean write(File file) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(new byte[]{1, 2, 3});
                    return true;
                } catch (IOException e) {
                    return false;
                }
            }
        });
        File cached = cache.get(key);
        assertNotNull(cached);
        assertEquals(3, cached.length());
        assertTrue(EngineCompat.getDiskCacheFile(RuntimeEnvironment.getApplication()).isDirectory());
    }

    @Test
    public void cachingClientReportsDownloadProgress() throws Exception {
        final byte[] image = new byte[5000];
        // Port 0 lets the system pick a free port. A backlog of 1 is enough, since the client
        // makes only one connection.
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread serve = new Thread() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    byte[] buf = new byte[4096];
                    // The request is read once and never parsed, so every request gets the same
                    // reply.
                    s.getInputStream().read(buf);
                    // Content-Length 5000 is the value each progress report must carry as
                    // contentLength. Connection: close ends the exchange after the body.
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + image.length
                            + "\r\nConnection: close\r\n\r\n").getBytes());
                    s.getOutputStream().write(image);
                } catch (IOException ignored) {
                }
            }
        };
        serve.start();
        final List<Long> reads = new ArrayList<>();
        OkHttpClient client = EngineCompat.getCacheOkClient(RuntimeEnvironment.getApplication(),
                new ProgressStreamModelLoader.ProgressScheduler() {
                    @Override
                    public void update(String url, long bytesRead, long contentLength) {
                        assertEquals(5000, contentLength);
                        reads.add(bytesRead);
                    }
                });
        String url = "http://127.0.0.1:" + server.getLocalPort() + "/cat.png";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(image, response.body().bytes());
        }
        server.close();
        // Only the last report is pinned down: it must equal all 5000 bytes, however the reads in
        // between were split.
        assertEquals(Long.valueOf(5000), reads.get(reads.size() - 1));
        // This url was never fetched or written here, and removing it reports false.
        assertFalse(EngineCompat.removeOkhttpCache(RuntimeEnvironment.getApplication(), "http://127.0.0.1/none.png"));
    }
}
