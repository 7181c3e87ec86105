package com.nd.ele.exercise.sdp;

import android.app.Activity;
import android.content.Intent;

import com.nd.ele.exercise.R;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.view.ExerciseResultActivity;
import com.nd.ele.exercise.view.ExerciseResultFragment;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.ServerSocket;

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
        ServiceManager.INSTANCE.setBaseUrl(null);
    }

    @Test
    public void tagAndResultPagesOpenTheirScreens() throws Exception {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.component.e-exercise-course")
                instanceof EleExerciseComponent);

        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.component.e-exercise-course/tag?title=Point%201"
                + "&course_id=c1&tag_type=knowledge_points&tag_value=k1");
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
        assertEquals("5", result.getLatestTime());

        // the result screen holds its fragment (no service answers on this port)
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        ServiceManager.INSTANCE.setBaseUrl("http://127.0.0.1:" + port);
        ExerciseResultActivity screen = Robolectric.buildActivity(ExerciseResultActivity.class, started).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.ele_exercise_container)
                instanceof ExerciseResultFragment);
    }
}
