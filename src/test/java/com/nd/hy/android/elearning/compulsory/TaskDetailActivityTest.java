/*
 * Opens TaskDetailActivity knowing only a task id and waits until the screen has fetched and shown
 * the task from a local server. The handler tells apart the user's record of the task from the
 * task's detail by exact path and serves logs and resources by suffix. setUp empties
 * CurrentTaskProvider before setting the id, so the task and its detail must come from the server.
 * The wait loop idles the main looper until a resource row and a study-log date appear. It then
 * checks the title, the course count from the detail, the resource, the count label and the log
 * date.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.frame.ElearningConfigs;
import com.raizlabs.android.dbflow.config.CompulsoryGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;

/**
 * The task detail opened by a page address that names only the task id: the screen reads the task
 * and its detail from the server, then lists the task's resources (TaskDetailResourceListFrag) and,
 * on its second tab (TaskDetailStudyLogFrag), the task's counts and study log
 * (TaskDetailStudyLogListFrag).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    // Any path not matched below gets an empty list, so other requests of the
                    // screen succeed with no rows.
                    String json = "{\"count\":0,\"items\":[]}";
                    // The user's record of the task, with user 0 since no one is signed in;
                    // finish_course_count 1 is the finished half of the count label.
                    if (path.equals("/v1/projects/1234/users/0/study_tasks/t1")) {
                        json = "{\"task_id\":\"t1\",\"title\":\"Fire safety\",\"finish_course_count\":1}";
                    } else if (path.equals("/v1/projects/1234/study_tasks/t1")) {
                        json = "{\"title\":\"Fire safety\",\"time_limit_type\":1,\"course_count\":3}";
                    } else if (path.endsWith("/study_logs")) {
                        // One log row, so the study-log tab binds one dated row.
                        json = "{\"count\":1,\"items\":[{\"task_id\":\"t1\",\"user_id\":0,\"study_date\":\"2026-12-01\",\"study_duration\":600,"
                                + "\"daily_task_is_finish\":1}]}";
                    } else if (path.endsWith("/resources")) {
                        // One resource, whose title becomes the first row of the resource list.
                        json = "{\"count\":1,\"items\":[{\"resource_id\":\"r1\",\"title\":\"Extinguishers\","
                                + "\"logo_url\":\"http://127.0.0.1/x.png\",\"channel\":\"other\",\"pass_hour\":2,\"user_hour\":1}]}";
                    }
                    byte[] body = json.getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        AppFactoryConfWrapper.getInstance(RuntimeEnvironment.getApplication()).cacheHost(base);
        ElearningConfigs.setSyncKeys("1234:5678", null);
        // no one signed in (user 0), whoever an earlier test signed in
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce();
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
        FlowManager.initModule(CompulsoryGeneratedDatabaseHolder.class);
        // Cleared first so no task left by an earlier test is used; only the id remains for the
        // screen to fetch.
        CurrentTaskProvider.INSTANCE.clear();
        CurrentTaskProvider.INSTANCE.setCurrentTaskId("t1");
    }

    @After
    public void tearDown() {
        CurrentTaskProvider.INSTANCE.clear();
        FlowManager.destroy();
        ElearningConfigs.logout();
    }

    @Test
    public void theTaskOfTheAddressIsReadAndItsResourcesListed() throws Exception {
        // setup() runs create, start and resume, which starts the screen's fetches.
        ActivityController<TaskDetailActivity> controller = Robolectric.buildActivity(TaskDetailActivity.class).setup();
        TaskDetailActivity activity = controller.get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        String resource = null;
        TextView logDate = null;
        // Polls up to 200 times, 20 ms apart, until both a resource row and a log date view exist.
        for (int i = 0; i < 200 && (resource == null || logDate == null); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
            if (list != null && list.getChildCount() > 0) {
                resource = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
            }
            // The date view is searched in the whole activity, so it is found once the study-log
            // list has bound its row.
            logDate = (TextView) activity.findViewById(R.id.tv_date);
            Thread.sleep(20);
        }
        assertEquals("Fire safety", title.getText().toString());
        // The provider holds the fetched task after the screen runs, with the detail's
        // course_count of 3.
        assertEquals(3, CurrentTaskProvider.INSTANCE.getCurrentTask().getTaskDetailInfo().getCourseCount());
        assertEquals("Extinguishers", resource);
        // The label joins the user record's finish_course_count 1 and the detail's course_count 3
        // as "1/3".
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_course_count)).getText().toString());
        assertEquals("2026-12-01", logDate.getText().toString());
        controller.pause().stop().destroy();
    }
}
