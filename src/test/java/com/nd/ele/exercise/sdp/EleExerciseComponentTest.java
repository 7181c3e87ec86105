package com.nd.ele.exercise.sdp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.view.ExerciseResultActivity;
import com.nd.ele.exercise.view.ExerciseResultFragment;
import com.nd.ele.exercise.view.ExerciseTopActivity;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The host creates the course exercise component from the maps; its tag and result pages open the
 * start and result screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EleExerciseComponentTest {

    @After
    public void tearDown() {
        // Clears the base URL the first test sets, so it does not leak into other tests.
        ServiceManager.INSTANCE.setBaseUrl(null);
    }

    @Test
    public void tagAndResultPagesOpenTheirScreens() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.e-exercise-course")
                instanceof EleExerciseComponent);

        // The title parameter is escaped in the URI and is expected back decoded as Point 1.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.e-exercise-course/tag?title=Point%201"
                + "&course_id=c1&tag_type=knowledge_points&tag_value=k1");
        // getNextStartedActivity removes the intent it returns, so the next call below sees the
        // result page's intent instead.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(StartExerciseActivity.class.getName(), started.getComponent().getClassName());
        StartExerciseParam start = (StartExerciseParam) started.getSerializableExtra("start_exercise_param");
        assertEquals("Point 1", start.getTitle());
        assertEquals("k1", start.getTagValue());

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.e-exercise-course/result?session_id=s1"
                + "&latest_time=5&course_id=c1&tag_type=catalogue&tag_value=cat1");
        started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ExerciseResultActivity.class.getName(), started.getComponent().getClassName());
        RequestResultParam result = (RequestResultParam) started.getSerializableExtra("request_result_param");
        assertEquals("s1", result.getSessionId());
        // latest_time is kept as the string 5, not parsed into a number.
        assertEquals("5", result.getLatestTime());

        // the result screen holds its fragment (no service answers on this port)
        int port;
        // Binding port 0 and closing the socket at once gives a port that is free but unserved, so
        // the screen's requests reach no service.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ServiceManager.INSTANCE.setBaseUrl("http://127.0.0.1:" + port);
        // Only the presence of the fragment is checked, not anything it would load.
        ExerciseResultActivity screen = Robolectric.buildActivity(ExerciseResultActivity.class, started).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.ele_exercise_container)
                instanceof ExerciseResultFragment);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void indexPageShowsTheCoursesExerciseTopPage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only a request whose URI contains the statistic path with course_id=c7 and a
            // following & counts as the statistic request.
            boolean stat = exchange.getRequestURI().toString().contains("/course_tag_stat?course_id=c7&");
            byte[] bytes = (stat ? "{\"question_count\":4,\"done_question_count\":0,\"right_question_count\":3}" : "{}")
                    .getBytes("UTF-8");
            // Every other path gets 404 with an empty object, so only the statistic request
            // succeeds.
            exchange.sendResponseHeaders(stat ? 200 : 404, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // the exercise host setting (eexercise_host of the shared e-learning configs) points at the server
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        Map<String, Object> properties = (Map<String, Object>) field.get(AppFactory.instance().getConfigManager()
                .getServiceBean("com.nd.sdp.component.elearning-configs"));
        // put returns the previous value, possibly null, which the finally block puts back.
        Object oldHost = properties.put("eexercise_host", "http://127.0.0.1:" + server.getAddress().getPort());
        UCManager.getInstance().login("learner", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                // A failed login throws out of the callback, so the test stops before the page is
                // opened.
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        try {
            Activity app = Robolectric.buildActivity(Activity.class).setup().get();
            AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.e-exercise-course/index?course_id=c7"
                    + "&course_title=Fire%20safety");
            ActivityController<ExerciseTopActivity> page = Robolectric.buildActivity(ExerciseTopActivity.class,
                    Shadows.shadowOf(app).getNextStartedActivity()).setup();
            TextView accuracy = page.get().findViewById(R.id.tv_accuracy);
            // Polls up to 200 rounds of 20 ms, idling the main looper each time, until accuracy
            // reads 75, which matches 3 right out of 4 questions.
            for (int i = 0; i < 200 && !"75".contentEquals(accuracy.getText()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("75", accuracy.getText().toString());
            assertEquals("Fire safety", page.get().getTitle().toString());
            // The total line is the formatted resource with the served question_count of 4.
            assertEquals(page.get().getString(R.string.ele_exercise_exercise_total, 4),
                    ((TextView) page.get().findViewById(R.id.tv_has_done)).getText().toString());
            // The page is driven through pause, stop and destroy before the finally block logs out
            // and stops the server.
            page.pause().stop().destroy();
        } finally {
            // Cleanup runs even when an assertion fails: logout, then the old host, then the
            // server.
            UCManager.getInstance().logoutForce();
            properties.put("eexercise_host", oldHost);
            server.stop(0);
        }
    }
}
