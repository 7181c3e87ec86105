/*
 * Uploads a small audio file through MicroblogUploadCom.uploadFile against one local server that
 * hands out an upload session and also accepts the file. startServer binds ContentBaseUrl to /cs/,
 * swaps the weibo component's microblog_url by reflection, reinitialises the component and clears
 * any cached session, so the first request must be a session fetch. stopServer undoes each of
 * these steps. The handler records request lines in order and keeps the last upload body for the
 * checks on path, file bytes and extra JSON.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.android.weiboui.business.com.MicroblogUploadCom;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A post's file goes to the content service under the upload session the weibo service hands out (one
 * local server plays both here), and the upload answers the file's id.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroblogUploadComTest {

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    /**
     * Starts empty so the contains checks and the assertion message work even if no upload
     * arrived; volatile because the handler thread writes it.
     */
    private volatile String uploadBody = "";
    private Object oldUrl;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                synchronized (requests) {
                    requests.add(exchange.getRequestMethod() + " " + path);
                }
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                InputStream stream = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                // Reads the whole request body before answering, whichever path it came on.
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    in.write(buffer, 0, n);
                }
                String answer;
                // A path ending in upload_session gets session s1 with path /weibo/u1; any other
                // request counts as the upload and is answered with dentry d9.
                if (path.endsWith("upload_session")) {
                    answer = "{\"session\":\"s1\",\"path\":\"/weibo/u1\"}";
                } else {
                    uploadBody = in.toString("UTF-8");
                    answer = "{\"dentry_id\":\"d9\"}";
                }
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        GlobalHttpConfig.bindArgument("ContentBaseUrl", base + "/cs/");
        oldUrl = properties().put("microblog_url", base + "/v0.1/");
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
        // clearSession drops any session an earlier test left cached, so this test must fetch s1
        // from the server.
        MicroblogUploadCom.clearSession();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> properties() throws Exception {
        ConfigBean bean = (ConfigBean) AppFactory.instance().getComponent("com.nd.social.weibo").getComponentConfigBean();
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(bean);
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        MicroblogUploadCom.clearSession();
        properties().put("microblog_url", oldUrl);
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @Test
    public void fileIsUploadedUnderTheWeiboSession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File audio = new File(context.getCacheDir(), "a1.amr");
        FileOutputStream out = new FileOutputStream(audio);
        out.write("amr-bytes".getBytes("UTF-8"));
        out.close();

        // The extra JSON with duration 7 is expected to be sent with the file, and the returned id
        // is the dentry the server answered.
        String fid = new MicroblogUploadCom().uploadFile(audio.getPath(), new JSONObject().put("duration", 7), 0, 0, true);

        assertEquals("d9", fid);
        // The session fetch must come first, because the upload body is expected to carry the
        // session's path /weibo/u1.
        assertEquals("GET /v0.1/users/upload_session", requests.get(0));
        assertEquals("POST /cs/upload", requests.get(1));
        assertTrue(uploadBody, uploadBody.contains("/weibo/u1") && uploadBody.contains("amr-bytes")
                && uploadBody.contains("{\"duration\":7}"));
        // The local file is expected to be deleted once the upload succeeds.
        assertTrue(!audio.exists());
    }
}
