/*
 * Serves a small PNG from a loopback HTTP server, points ContentBaseUrl at it, and asks
 * RoomAvatarManager to show the path "/chatroom/7/cover.jpg" in an ImageView. The handler records
 * each request URI, so the test can check the download address the manager built. The test then
 * idles the main looper until the view holds a 30 by 30 bitmap. The after hook stops the server
 * and destroys the ImageLoader singleton, so no loader state carries into a later test.
 */
package com.nd.android.im.chatroom_ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * A room's cover is fetched from the content service on this machine and shown cropped to a
 * circle.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAvatarManagerTest {

    private HttpServer server;

    @After
    public void stop() {
        // stop(0) closes the server at once, without waiting for open exchanges to finish.
        server.stop(0);
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void roundCoverIsLoadedFromTheContentService() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The source is 40 by 30, but the test waits for a 30 by 30 result, the shorter side, so a
        // bitmap shown uncropped never passes.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] cover = png.toByteArray();
        final List<String> asked = new ArrayList<>();
        // Port 0 lets the system choose a free port; the URL below reads the chosen port back
        // through getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The handler runs on a server thread while the test thread reads the list, so
                // both sides lock on the list itself.
                synchronized (asked) {
                    asked.add(exchange.getRequestURI().toString());
                }
                // The declared length equals the PNG byte count, so the client gets a fixed-length
                // body that ends at the last image byte.
                exchange.sendResponseHeaders(200, cover.length);
                OutputStream out = exchange.getResponseBody();
                out.write(cover);
                out.close();
            }
        });
        server.start();
        // The base URL ends in "/cs/", which is why the recorded request path starts with
        // "/cs/download".
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/cs/");

        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new RoomAvatarManager(android.R.drawable.ic_menu_gallery)
                .displayAvatar("/chatroom/7/cover.jpg", view, true, null, null);
        // At most 200 rounds of 25 ms, about 5 seconds; idling the main looper runs the callbacks
        // that finally set the drawable on the view.
        for (int i = 0; i < 200 && !isSquareOf(view.getDrawable(), 30); i++) {
            Thread.sleep(25);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(isSquareOf(view.getDrawable(), 30));
        synchronized (asked) {
            // The whole avatar path travels as one query value, so each "/" in
            // "/chatroom/7/cover.jpg" is percent-encoded to %2F.
            assertEquals("/cs/download?path=%2Fchatroom%2F7%2Fcover.jpg", asked.get(0));
        }
    }

    /**
     * Returns false for null or any drawable that is not a BitmapDrawable, and for bitmaps of
     * another size, so a placeholder keeps the wait loop going.
     */
    private static boolean isSquareOf(Drawable drawable, int size) {
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getWidth() == size && bitmap.getHeight() == size;
    }
}
