/*
 * Checks the album SDK end to end against an HTTP server started on this machine for each test.
 * The server records each request line in lastRequest and returns JSON chosen by path: an error
 * for "/missing/", a status for "/missions/", and a two-photo page otherwise. Because the SDK
 * takes its base address from AlbumSdkConfig, startServer must run before any SDK call. The first
 * test also checks the photo cache. The second checks that a server error code comes back as
 * readable text.
 */
package com.nd.misc;

import static org.junit.Assert.assertEquals;

import com.nd.android.album.AlbumManager;
import com.nd.android.album.bean.Photo;
import com.nd.android.album.common.AlbumSdkConfig;
import com.nd.android.module.album.pojo.PhotoCacheDao;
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
import java.util.List;

/**
 * The album SDK pages photos from a server on this machine; the photo cache keeps them per user.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumSdkTest {

    /**
     * Created fresh per test on a free port and stopped in stopServer, so no test sees another's
     * server.
     */
    private HttpServer server;
    /**
     * Method, raw path and raw query of the latest request. A request without a query shows
     * "?null", because getRawQuery returns null and string concatenation turns it into "null".
     */
    private String lastRequest;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; the
        // real port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath()
                        + "?" + exchange.getRequestURI().getRawQuery();
                // Paths containing "/missing/" get a 404 carrying a JSON error code, which the SDK
                // must turn into an exception.
                if (exchange.getRequestURI().getPath().contains("/missing/")) {
                    byte[] error = "{\"code\":\"ALBUM/NOT_FOUND\",\"message\":\"no album\"}".getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Content-Type", "application/json");
                    // The declared length must match the bytes written, or the client reads a cut
                    // or hanging body.
                    exchange.sendResponseHeaders(404, error.length);
                    exchange.getResponseBody().write(error);
                    exchange.close();
                    return;
                }
                // "/missions/" gets a status of 2. Every other path gets two photos, p1 and p2,
                // both with uid 9, which the cache checks below rely on.
                String body = exchange.getRequestURI().getPath().contains("/missions/")
                        ? "{\"status\":2}"
                        : "{\"items\":[{\"dentry_id\":\"p1\",\"uid\":9},{\"dentry_id\":\"p2\",\"uid\":9}]}";
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The "/v0.1" suffix is why every asserted path starts with /v0.1.
        AlbumSdkConfig.setEnvironmentUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void photosArePagedFromTheServerAndCached() throws Exception {
        List<Photo> photos = AlbumManager.getInstance().getAlbumService().getPhotoList("a1", 1500, 20);
        assertEquals(2, photos.size());
        assertEquals("p2", photos.get(1).getDentryId());
        // The arguments 1500 and 20 appear as timestamp=1500 and $limit=20, and the album id a1
        // appears in the path.
        assertEquals("GET /v0.1/albums/a1/photos?timestamp=1500&$limit=20", lastRequest);

        assertEquals(2, AlbumManager.getInstance().getAlbumService().notifyErpTaskCom("a1").getStatus());
        // The mission call is a POST with no query, hence "?null".
        assertEquals("POST /v0.1/missions/selfie/a1?null", lastRequest);

        PhotoCacheDao cache = new PhotoCacheDao();
        cache.executeRaw("DELETE FROM album_t_photo"); // the cache outlives tests: no other test's photos
        for (Photo photo : photos) {
            cache.insert(photo);
        }
        // Both cached photos carry uid 9, so uid 9 returns 2 rows and uid 10 returns none.
        assertEquals(2, cache.getPhotoList(9, null, 10).size());
        assertEquals(0, cache.getPhotoList(10, null, 10).size());
    }

    @Test
    public void serverErrorCodeBecomesAMessage() {
        try {
            AlbumManager.getInstance().getAlbumService().getPhotoList("missing", 0, 20);
            // Reached only if the 404 did not raise a DaoException.
            org.junit.Assert.fail("expected the server's error");
        } catch (com.nd.smartcan.frame.exception.DaoException e) {
            // The server's code "ALBUM/NOT_FOUND" is expected back with its slash turned into an
            // underscore, after an "Unknown error:" prefix.
            assertEquals("Unknown error:ALBUM_NOT_FOUND", com.nd.android.module.album.util.ServerMsgParser
                    .parse(org.robolectric.RuntimeEnvironment.getApplication(), e));
        }
    }
}
