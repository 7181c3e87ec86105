/*
 * Runs a JDK HttpServer on a free loopback port, binds its address as the ContentBaseUrl argument,
 * and checks that UploadPhotoUtil.uploadPhoto posts the photo and the album session to it. The
 * handler records each request line and the last body on the server thread, and the test thread
 * reads them only after a listener callback has fired. The offline test clears the active network
 * and expects a toast and an empty request list. startServer runs before each test, so the base
 * URL always names the port of the server that is running.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.ui.service.UploadPhotoUtil;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A cloud album photo upload goes to the content service (a server on this machine, started by
 * the test) under the album's session; without a network it only warns.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotoUtilTest {

    private HttpServer server;
    /**
     * One entry per request, formatted as method, space and URI; the upload test checks entry 0
     * and the offline test expects no entries.
     */
    private final List<String> requests = new ArrayList<String>();
    /**
     * Volatile because the server thread writes it and the test thread reads it; it holds only the
     * latest request body and starts empty.
     */
    private volatile String body = "";

    @Before
    public void startServer() throws IOException {
        // Port 0 makes the system pick a free port, and a backlog of 0 takes the default, so runs
        // never fight over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                // Drains the body until read returns -1 before replying, so body holds the
                // complete upload, including the file bytes and the session path.
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                InputStream stream = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    in.write(buffer, 0, n);
                }
                body = in.toString("UTF-8");
                // The fixed reply carries a dentry_id, which the upload test then expects to find
                // in the object given to onNotifyPostExecute.
                byte[] bytes = "{\"dentry_id\":\"44444444-4444-4444-4444-444444444444\",\"name\":\"p.jpg\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The base ends in /cs/, which is why the expected request line starts with POST
        // /cs/upload.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/cs/");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for exchanges in progress.
        server.stop(0);
    }

    /**
     * Sets only the UUID and the path: the UUID is expected in the session query parameter and the
     * path inside the posted body.
     */
    private static Session session() {
        Session session = new Session();
        session.strUUID = "55555555-5555-5555-5555-555555555555";
        session.path = "/album/u1";
        return session;
    }

    @Test
    public void photoIsUploadedWithTheSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the small file into the app cache dir, so the upload reads real bytes from a real
        // path.
        File photo = new File(context.getCacheDir(), "p.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("jpeg-bytes".getBytes("UTF-8"));
        out.close();
        // The latch and the one-slot array carry the outcome out of the listener; both the fail
        // and the success callbacks count down, so a failure also ends the wait and shows its
        // exception in the assertion message.
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] result = new Object[1];

        UploadPhotoUtil.uploadPhoto(context, session(), photo.getPath(), new IDataProcessListener() {
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            }

            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {
            }

            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception ex) {
                result[0] = ex;
                done.countDown();
            }

            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object data) {
                result[0] = data;
                done.countDown();
            }
        });

        // Waits at most ten seconds; false means neither callback ran.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("44444444-4444-4444-4444-444444444444"));
        // The session UUID 5555…5555 from session() must appear as the session query value on a
        // POST to the bound base URL.
        assertEquals("POST /cs/upload?session=55555555-5555-5555-5555-555555555555", requests.get(0));
        assertTrue(body.contains("jpeg-bytes"));
        assertTrue(body.contains("/album/u1"));
    }

    @Test
    public void withoutNetworkOnlyAWarningIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the upload see no connection before it sends anything.
        shadowOf(manager).setActiveNetworkInfo(null);

        // The listener is null because in this case no callback is expected, only the toast.
        UploadPhotoUtil.uploadPhoto(context, session(), "/nowhere/p.jpg", null);

        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // Proves the server was never contacted.
        assertTrue(requests.isEmpty());
    }
}
