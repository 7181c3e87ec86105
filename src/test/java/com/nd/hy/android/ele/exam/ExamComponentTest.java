package com.nd.hy.android.ele.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.nd.hy.android.ele.exam.config.MeasureConfig;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.prepare.ExamPrepareActivity;
import com.nd.hy.android.ele.exam.view.prepare.ExercisePrepareActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * The host creates the exam component from the maps; its cmp:// pages open the prepare screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamComponentTest {

    @Test
    public void examPreparationPageOpensTheExamPrepareScreen() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppFactory.instance().getComponent("com.nd.hy.e-exam") instanceof ExamComponent);

        AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=exam-77");
        // goPage only records the start on the shadow activity; the intent is read back here
        // rather than launched.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ExamPrepareActivity.class.getName(), started.getComponent().getClassName());
        // The exam id from the URI query reaches the screen inside the MEASURE_CONFIG extra as a
        // MeasureConfig.
        MeasureConfig config = (MeasureConfig) started.getSerializableExtra("MEASURE_CONFIG");
        assertEquals("exam-77", config.getMeasureId());

        AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id=ex-5");
        started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ExercisePrepareActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void examPageWithoutAnIdOpensNothing() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exam_preparation");
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void examPreparationShowsEachServedExamAndTheServersErrorForAWrongId() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the two detail paths return JSON. The server-time path answers 200 with no body,
        // and every other path answers 404, which the screen must show for e404.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String json = path.equals("/v1/exams/e1/details") ? "{\"exam_id\":\"e1\",\"name\":\"Safety exam\",\"status\":4,"
                    + "\"question_count\":12,\"total_score\":100}" : path.equals("/v1/exams/e2/details")
                    ? "{\"exam_id\":\"e2\",\"name\":\"Fire drill\",\"status\":64,\"question_count\":5}" : null;
            boolean found = json != null || path.equals("/v1/server/time");
            byte[] bytes = json == null ? new byte[0] : json.getBytes("UTF-8");
            // A length of -1 tells HttpServer there is no body, which an empty reply needs; 0
            // would instead mean a chunked body of unknown length.
            exchange.sendResponseHeaders(found ? 200 : 404, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // the exam host setting of the component (eexam_host) points at the server; the component's start reads it
        ComponentBase exam = AppFactory.instance().getComponent("com.nd.hy.e-exam");
        // mProperties is private in ConfigBean, so reflection is used to change the component's
        // host in place. put returns the previous value, which is kept for the restore.
        Field field = ConfigBean.class.getDeclaredField("mProperties");
        field.setAccessible(true);
        Map<String, Object> properties = (Map<String, Object>) field.get(exam.getComponentConfigBean());
        Object oldHost = properties.put("eexam_host", "http://127.0.0.1:" + server.getAddress().getPort());
        // Without this second onInit the component would keep the host it read earlier and never
        // reach the test server.
        exam.onInit();
        try {
            Activity app = Robolectric.buildActivity(Activity.class).setup().get();
            // Each row holds the exam id, the expected header title (null when an error is
            // expected), and the text that the question-count view, or the tip view on error, must
            // contain.
            String[][] expected = {{"e1", "Safety exam", "12"}, {"e2", "Fire drill", "5"}, {"e404", null, "404 Not Found"}};
            for (String[] row : expected) {
                AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=" + row[0]);
                // The recorded intent is replayed through buildActivity so the prepare screen runs
                // its real lifecycle and makes its requests.
                ActivityController<ExamPrepareActivity> page = Robolectric.buildActivity(ExamPrepareActivity.class,
                        Shadows.shadowOf(app).getNextStartedActivity()).setup();
                TextView shown = page.get().findViewById(row[1] == null ? R.id.tv_tip : R.id.tv_question_count);
                // Polls up to 200 times at 20 ms, idling the main looper so the network result is
                // applied to the view.
                for (int i = 0; i < 200 && !shown.getText().toString().contains(row[2]); i++) {
                    Thread.sleep(20);
                    ShadowLooper.idleMainLooper();
                }
                assertTrue(shown.getText().toString(), shown.getText().toString().contains(row[2]));
                if (row[1] != null) {
                    ExamSimpleHeader header = page.get().findViewById(R.id.sh_header);
                    assertEquals(row[1], header.getCenterView().getText().toString());
                }
                // Each page is driven through pause, stop and destroy before the next one is
                // built.
                page.pause().stop().destroy();
            }
            // with the server gone the clock can't be synced: the page says so and stays up
            server.stop(0);
            AppFactory.instance().goPage(app, "cmp://com.nd.hy.e-exam/exam_preparation?exam_id=e1");
            ActivityController<ExamPrepareActivity> page = Robolectric.buildActivity(ExamPrepareActivity.class,
                    Shadows.shadowOf(app).getNextStartedActivity()).setup();
            // The expected text is read from the string resource rather than written as a literal,
            // so the check does not depend on which translation is loaded.
            String tip = page.get().getString(R.string.hyee_str_tips_synctime_fails);
            for (int i = 0; i < 200 && !tip.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(tip, ShadowToast.getTextOfLatestToast());
            page.pause().stop().destroy();
        } finally {
            // Putting back the old host and running onInit again keeps the reflective change from
            // leaking into other tests that use the same component.
            properties.put("eexam_host", oldHost);
            exam.onInit();
            server.stop(0);
        }
    }
}
