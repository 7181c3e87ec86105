/*
 * Tests that the square's topic list loads its first page from an in-process HTTP server. Setup
 * writes the server's loopback address into the weibo component's microblog_url, reaching the
 * config bean's private property map by reflection, and re-runs onInit. Teardown restores the
 * previous URL and re-initialises again. The test attaches a view to TopicPartitionPresenter and
 * asks for the square topics. It then polls until a callback has run and checks the request path
 * and query, the names shown and the loaded-all flag.
 */
package com.nd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.android.weibo.bean.microblog.MicroblogTopic;
import com.nd.android.weiboui.activity.presenter.TopicPartitionPresenter;
import com.nd.android.weiboui.activity.viewInterface.ITopicPartitionList;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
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
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The square's topic list loads its pages from the weibo service at the weibo component's microblog_url (a local server
 * here).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPartitionPresenterTest {

    private HttpServer server;
    /**
     * Holds the path and raw query of the latest request, as the handler records them on the
     * server's thread.
     */
    private String lastRequest;
    private Object oldUrl;

    @Before
    @SuppressWarnings("unchecked")
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the chosen port is read back through getAddress
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // getRawQuery keeps the query as sent, so the $offset, $limit and $count
                // parameters compare as literal text.
                lastRequest = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getRawQuery();
                // Every request gets this body, a count of 2 and two topics named spring and trip.
                byte[] bytes = "{\"count\":2,\"items\":[{\"name\":\"spring\"},{\"name\":\"trip\"}]}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the response body stream ends the exchange.
                out.close();
            }
        });
        server.start();
        Map<String, Object> properties = properties();
        // put returns the previous value, which stopServer writes back.
        oldUrl = properties.put("microblog_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1/");
        // The component is re-initialised after its property changes; the test relies on this for
        // the request to reach this server.
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> properties() throws Exception {
        ConfigBean bean = (ConfigBean) AppFactory.instance().getComponent("com.nd.social.weibo").getComponentConfigBean();
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        // The map returned is the bean's own field value, so puts into it change the live
        // configuration.
        return (Map<String, Object>) field.get(bean);
    }

    @After
    public void stopServer() throws Exception {
        // stop(0) shuts the server without waiting for exchanges to finish.
        server.stop(0);
        properties().put("microblog_url", oldUrl);
        AppFactory.instance().getComponent("com.nd.social.weibo").onInit();
    }

    @Test
    public void firstPageIsShownAndTheListIsComplete() throws Exception {
        final List<String> shown = new ArrayList<>();
        TopicPartitionPresenter presenter = new TopicPartitionPresenter();
        // Both callbacks append to shown, a success with topic names and a failure with "error"
        // and its message, so either outcome ends the wait below.
        presenter.attach(new ITopicPartitionList() {
            @Override
            public void onInitDataGet(List<MicroblogTopic> topics) {
                for (MicroblogTopic topic : topics) {
                    shown.add(topic.getName());
                }
            }

            @Override
            public void onDaoException(DaoException e) {
                shown.add("error " + e.getMessage());
            }
        });
        presenter.getSquareTopicList();
        // Polls up to 100 times at 50 ms (about 5 s), idling the main looper each pass so results
        // posted from the request thread are delivered.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first page asks for offset 0 and limit 20 and requests the total count.
        assertEquals("/v0.1/topics/square?$offset=0&$limit=20&$count=true", lastRequest);
        assertEquals("[spring, trip]", shown.toString());
        // With a count of 2 and both items returned, the presenter reports the whole list as
        // loaded.
        assertTrue(presenter.isLoadAll());
        // detach releases the view once the checks are done.
        presenter.detach();
    }
}
