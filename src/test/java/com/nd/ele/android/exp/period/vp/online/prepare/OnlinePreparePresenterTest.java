/*
 * Runs OnlinePreparePresenter against a local HTTP stub and a proxy view and checks the wording it
 * gives the answer button. The stub answers only the online exam's action rules and detail,
 * everything else with 404; the proxy records each setResponseBtnContent call. The test starts the
 * presenter, polls the main looper until a button text arrives or 10 seconds pass, then
 * unsubscribes and compares.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.data.config.ExpDataConfig;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The online exam's prepare presenter reads the exam's rules and detail from the test's gateway (on
 * 127.0.0.1) and words the answer button by the user's status and chances left.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePreparePresenterTest {

    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
        // Leaves the host unset rather than restoring any earlier value.
        ExpDataConfig.getInstance().setGatewayHost(null);
    }

    @Test
    public void anExamTakenOnceOfThreeChancesOffersTheTwoLeft() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // The detail gives user status 4, three chances and one session already used,
                // which the presenter turns into the retry wording.
                String json = path.equals("/v1/online_exams/o1/action_rules") ? "{\"result\":true}"
                        : path.equals("/v1/online_exams/o1/detail") ? "{\"periodic_exam_user_status\":4,"
                        + "\"periodic_exam\":{\"chance\":3},\"periodic_exam_session_user\":{\"user_exam_session_count\":1},"
                        + "\"periodic_exam_session\":{\"id\":\"ps1\"}}" : null;
                byte[] bytes = (json == null ? "{}" : json).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(json == null ? 404 : 200, bytes.length);
                OutputStream os = exchange.getResponseBody();
                os.write(bytes);
                os.close();
            }
        });
        server.start();
        ExpDataConfig.getInstance().setGatewayHost("http://127.0.0.1:" + server.getAddress().getPort());

        final List<String> buttons = new ArrayList<>();
        // A dynamic proxy takes the view's place, so no activity is needed; getBaseContext returns
        // the application so resources resolve.
        OnlinePrepareContract.View view = (OnlinePrepareContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{OnlinePrepareContract.View.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getBaseContext")) {
                            return RuntimeEnvironment.getApplication();
                        }
                        if (method.getName().equals("setResponseBtnContent")) {
                            buttons.add(args[0] + " " + args[1]);
                        }
                        // Primitive boolean and int returns get false and 0, since a null from the
                        // handler fails when unboxed for a primitive return type; every other
                        // method gets null.
                        return method.getReturnType() == boolean.class ? Boolean.FALSE
                                : method.getReturnType() == int.class ? 0 : null;
                    }
                });
        DataLayer dataLayer = ExpDataLayerHelper.INSTANCE.getDataLayer();
        OnlinePreparePresenter presenter = new OnlinePreparePresenter(dataLayer.getOnlineExamGatewayService(),
                dataLayer.getAnswerService(), dataLayer.getExamService(), view, SchedulerProvider.getInstance(),
                new OnlinePrepareConfig("o1", true));
        // The loop idles the main looper between 20 ms sleeps so posted work runs; it stops at the
        // first button text or after 10 seconds, leaving the assert to fail on an empty list.
        presenter.start();
        long end = System.currentTimeMillis() + 10000;
        while (buttons.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Ends the presenter's subscriptions before the recorded calls are checked.
        presenter.unSubscribe();
        // Chances left are 3 minus 1 used session = 2; exactly one call is expected, with true as
        // its second argument.
        assertEquals("[Take it again (2 chances left) true]", buttons.toString());
    }
}
