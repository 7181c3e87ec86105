/*
 * Starts a loopback JSON server standing in for the alarm API and writes its URL into the IM
 * component's configuration, so the remind code talks to it. Each test registers an enabled
 * "meeting" business through RemindManager and then drives a new RemindComponent. In the first
 * test an update_alarm event names alarm a9; the component fetches a9, stores it, fills the
 * business's received list and tells AlarmDispatchFactory listeners. In the second test a
 * completed synchronisation is undone by the logout event. Both tests poll with a 10 second limit,
 * idling the main looper so work the component posts there can run.
 */
package com.nd.android.im.remind.appFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.nd.android.coresdk.common.environmentConfig.IMConfigManager;
import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.appFactory.event.AlarmDispatchFactory;
import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.ICreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.IReceivedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.MyReceivedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.user.IRemindBussiness;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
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
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * The remind component takes the app's update_alarm event: the changed alarm is fetched from the
 * alarm server (a server on this machine the test starts, named by the ALARM_CONFIG_API_BASE_URL_API
 * setting) into the received alarms of its business, and the change is passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindComponentTest {

    private HttpServer server;

    @Before
    @SuppressWarnings("unchecked")
    public void startServer() throws Exception {
        // The current user id goes into the served alarm as its receiver, so the fetched alarm
        // names the signed-in user.
        final long uid = UCManager.getInstance().getCurrentUserId();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // Only a path ending in "/alarms/a9" gets the single alarm; every other request,
                // such as a received-list sync, gets an empty items array.
                String json = path.endsWith("/alarms/a9")
                        ? "{\"biz_code\":\"meeting\",\"alarm_id\":\"a9\",\"remind_id\":\"r9\",\"status\":\"created\","
                        + "\"receiver\":" + uid + ",\"remind_time\":4102444800000,\"update_time\":5}"
                        : "{\"items\":[]}";
                byte[] bytes = json.getBytes("UTF-8");
                // The JSON content type is set on every answer, including the empty list.
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        // The alarm base URL is read from the IM component's ConfigBean. Its settings live in the
        // private map mProperties, so reflection puts the local URL, ending in "/v0.1", into that
        // map.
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
    public void anUpdateAlarmEventBringsTheAlarmIntoItsBusiness() throws Exception {
        // The business hands out this list as its received-alarm list; the final assertion reads
        // its running alarms to see whether a9 arrived.
        final MyReceivedAlarmList received = new MyReceivedAlarmList("meeting");
        registerMeeting(received);
        final List<String> dispatched = new ArrayList<>();
        // The listener records every alarm id the dispatcher passes on; the wait loop ends as soon
        // as the first one lands.
        AlarmDispatchFactory.getInstance().addListener(new AlarmDispatchFactory.IAlarmChangedListener() {
            @Override
            public void onAlarmChanged(String alarmID, DispatchAlarmChanged changed) {
                dispatched.add(alarmID);
            }
        });

        RemindComponent component = new RemindComponent();
        Context context = AppFactory.instance().getApplicationContext();
        component.setContext(context);
        MapScriptable<String, Object> param = new MapScriptable<>();
        // The event carries the change as a JSON string under "content"; it has no remind id, so
        // "r9" can only come from the server's copy.
        param.put("content", "{\"biz_code\":\"meeting\",\"alarm_id\":\"a9\",\"status\":\"created\"}");
        component.receiveEvent(context, "update_alarm", param);

        // Polls every 20 ms for up to 10 seconds. If nothing is dispatched, get(0) below fails
        // with an index error rather than an assertion message.
        long end = System.currentTimeMillis() + 10000;
        while (dispatched.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("a9", dispatched.get(0));
        IReceiveAlarm stored = RemindServiceFactory.getInstance().getAlarmStorageService().getByAlarmID("a9");
        // Although the status is "created", the stored object is an IRecvRunningAlarm, and its
        // remind id "r9" shows the stored alarm is the fetched one.
        assertTrue(stored instanceof IRecvRunningAlarm);
        assertEquals("r9", stored.getRemindID());
        // getRunning is an Observable; toBlocking().first() waits for its first list, which must
        // hold exactly a9.
        assertEquals(1, received.getRunning().toBlocking().first().size());
    }

    @Test
    public void logoutClearsTheSynchronisedAlarms() throws Exception {
        registerMeeting(new MyReceivedAlarmList("meeting"));
        // Blocks until the synchronisation completes. The timeout makes a stalled fetch fail after
        // 10 seconds instead of hanging, and the server's empty list is enough to count as a
        // success.
        AlarmSynchronizer.getInstance().syncData().timeout(10, TimeUnit.SECONDS).toBlocking().last();
        assertTrue(AlarmSynchronizer.getInstance().isSyncSuccess());

        RemindComponent component = new RemindComponent();
        component.setContext(AppFactory.instance().getApplicationContext());
        // The logout is given an empty parameter map; the flag is expected to drop to false, and
        // the loop waits because the reset may not happen on the calling thread.
        component.logOutEvent(new MapScriptable());
        long end = System.currentTimeMillis() + 10000;
        while (AlarmSynchronizer.getInstance().isSyncSuccess() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(AlarmSynchronizer.getInstance().isSyncSuccess());
    }

    /**
     * The created-alarm side answers every change with an empty Observable, so only the received
     * path can make a change visible, and the view provider is null because nothing is drawn.
     */
    private static void registerMeeting(final IReceivedAlarmList received) {
        RemindManager.getInstance().registerBussiness(new IRemindBussiness() {
            @Override
            public boolean isEnable() {
                return true;
            }

            @Override
            public String getBizCode() {
                return "meeting";
            }

            @Override
            public String getBizName() {
                return "Meeting";
            }

            @Override
            public IReceivedAlarmList getReceivedAlarmList() {
                return received;
            }

            @Override
            public ICreatedAlarmList getCreatedAlarmList() {
                return new ICreatedAlarmList() {
                    @Override
                    public Observable<ICreateAlarm> onAlarmChanged(String alarmID, DispatchAlarmChanged changed) {
                        return Observable.empty();
                    }
                };
            }

            @Override
            public Object getViewProvider() {
                return null;
            }
        });
    }
}
