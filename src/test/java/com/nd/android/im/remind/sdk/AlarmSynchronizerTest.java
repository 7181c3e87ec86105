/*
 * Starts a loopback alarm API that answers every request with two alarms, records the path and
 * query of the last request, and injects its URL into the IM configuration through reflection. The
 * tests clear AlarmSynchronizer and call syncData, then poll isSyncSuccess for up to 10 seconds.
 * They check the request, how the JSON fields map onto BaseAlarm, and the remembered update time.
 * They also check that an Observable taken before the fetch finished still delivers the alarms.
 */
package com.nd.android.im.remind.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseAlarm;
import com.nd.android.im.remind.sdk.enumConst.RemindType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The received alarms are synchronised from the alarm server (a server on this machine the test
 * starts, named by the ALARM_CONFIG_API_BASE_URL_API setting) into the alarm store, and the update
 * time of the newest one is remembered for the next synchronisation.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSynchronizerTest {

    private HttpServer server;
    /**
     * Written on the server thread and read on the test thread, hence volatile.
     */
    private volatile String lastQuery;

    @Before
    @SuppressWarnings("unchecked")
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Concatenating a missing query gives the literal "null", which would make the
                // query assertion fail.
                lastQuery = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
                // a1 is a full "meeting" alarm with remind types "im" and "fax" and one cyclic
                // time strategy; a2 is a bare "task" alarm with an older update time.
                String json = "{\"items\":[{\"biz_code\":\"meeting\",\"alarm_id\":\"a1\",\"title\":\"Standup\","
                        + "\"status\":\"running\",\"sender\":7,\"receiver\":8,\"remind_time\":4102444800000,"
                        + "\"update_time\":1700000000000,\"remind_type\":[\"im\",\"fax\"],"
                        + "\"content_text\":[{\"type\":\"text\",\"text\":\"at nine\"}],"
                        + "\"strategies\":[{\"type\":\"time\",\"is_cyclic\":1}]},"
                        + "{\"biz_code\":\"task\",\"alarm_id\":\"a2\",\"status\":\"finished\",\"update_time\":1600000000000}]}";
                byte[] bytes = json.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        ConfigBean bean = (ConfigBean) AppFactory.instance().getConfigManager()
                .getServiceBean(IMConfigManager.IM_COMPONENT_ID);
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        ((Map<String, Object>) field.get(bean)).put("ALARM_CONFIG_API_BASE_URL_API",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/v0.1");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void receivedAlarmsAreSynchronisedIntoTheStore() {
        // After this clear the test expects the first request to ask from update_time=0.
        AlarmSynchronizer.getInstance().clear();
        // wait for the store to be filled, then read it through syncData
        AlarmSynchronizer.getInstance().syncData().timeout(10, TimeUnit.SECONDS).toBlocking().lastOrDefault(null);
        // 500 rounds of 20 ms give the flag about 10 seconds to turn true before the store is
        // read.
        for (int i = 0; i < 500 && !AlarmSynchronizer.getInstance().isSyncSuccess(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        List<IReceiveAlarm> alarms = AlarmSynchronizer.getInstance().syncData().toBlocking().last();

        // The first request asks for page offset 0 of size 20, from update time 0.
        assertEquals("/v0.1/alarms/received?offset=0&limit=20&update_time=0", lastQuery);
        assertEquals(2, alarms.size());
        assertTrue(AlarmSynchronizer.getInstance().isSyncSuccess());
        // 1700000000000 is larger than a2's 1600000000000, so the remembered time is the newest
        // item's, not the last one in the list.
        assertEquals(1700000000000L, BusinessConfig.getInstance().getLastAlarmUpdateTime());

        BaseAlarm standup = null;
        for (IReceiveAlarm alarm : alarms) {
            if ("a1".equals(alarm.getAlarmID())) {
                standup = (BaseAlarm) alarm;
            }
        }
        assertEquals("Standup", standup.getTitle());
        assertEquals("at nine", standup.getContentText().get(0).getText());
        // Two types were served, but only one survives, and it is RemindType.IM.
        assertEquals(1, standup.getRemindType().size());
        assertEquals(RemindType.IM, standup.getRemindType().get(0));
        // A strategy with is_cyclic 1 makes the alarm cyclic.
        assertTrue(standup.isCyclic());
        assertTrue(!standup.isExpired());

        // a synchronised store answers from itself
        assertEquals(2, AlarmSynchronizer.getInstance().syncData().toBlocking().first().size());
    }

    @Test
    public void aCallerSubscribingAfterTheFetchStillGetsTheAlarms() throws Exception {
        AlarmSynchronizer.getInstance().clear();
        // The Observable is taken right after clear, but it is only subscribed once the flag is
        // true. Getting both alarms then shows a late subscriber still receives the fetched
        // result.
        Observable<List<IReceiveAlarm>> pending = AlarmSynchronizer.getInstance().syncData();
        for (int i = 0; i < 500 && !AlarmSynchronizer.getInstance().isSyncSuccess(); i++) {
            Thread.sleep(20);
        }
        assertEquals(2, pending.timeout(10, TimeUnit.SECONDS).toBlocking().last().size());
    }
}
