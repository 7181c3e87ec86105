/*
 * Checks that RemindPlugHelper asks the server whether the current task is finished and shows the
 * finish dialog once per day. setUp points the module at a local server that always answers
 * is_finish 1. It also clears any signed-in user, so the path carries user 0, and sets task 12 as
 * the current task in CurrentTaskProvider, whose state the helper reads. The test fetches the
 * alert, shows the reminder once, and checks that a second try on the same day is refused.
 * tearDown clears the provider so no other test sees task 12.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.data.model.StudyTaskInfo;
import com.nd.hy.android.elearning.compulsory.data.model.TaskDetailInfo;
import com.nd.hy.android.elearning.compulsory.data.model.UserStudyTaskToalert;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnReminderFinishDialog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.frame.ElearningConfigs;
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

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The compulsory-study reminder: RemindPlugHelper asks the server (through ApiManager) whether the
 * current task is finished, and shows the finish reminder once per task and day.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindPlugHelperTest {

    /**
     * Synchronized because the server thread adds entries while the test thread reads them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    // Only the path is recorded, so the expected entry below holds whatever query
                    // string the request carries.
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                    // Any request gets the same finished answer, so the reminder's conditions
                    // depend only on what the helper does with it.
                    byte[] body = "{\"is_finish\":1}".getBytes("UTF-8");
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
        // The helper reaches ApiManager through this component, so it must be set before the first
        // fetch.
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());

        TaskDetailInfo detail = new TaskDetailInfo();
        detail.setTimeLimitEnd("");
        StudyTaskInfo task = new StudyTaskInfo();
        task.setTaskId("12");
        task.setTaskDetailInfo(detail);
        // The task and its id are both set to "12", which the helper puts into the request path.
        CurrentTaskProvider.INSTANCE.setCurrentTask(task);
        CurrentTaskProvider.INSTANCE.setCurrentTaskId("12");
        CurrentTaskProvider.INSTANCE.setChannelAndId("c3");
    }

    @After
    public void tearDown() {
        CurrentTaskProvider.INSTANCE.clear();
        ElearningConfigs.logout();
    }

    @Test
    public void theFinishReminderOfAFinishedTaskIsShownOnceADay() {
        // Blocks until the observable emits once; the value is the parsed is_finish answer.
        UserStudyTaskToalert alert = RemindPlugHelper.INSTANCE.getStudyTaskToalertObservable()
                .toBlocking().single();
        assertEquals(1, alert.getIsFinish());
        assertTrue(requests.toString(),
                requests.contains("GET /v1/projects/1234/users/0/study_tasks/12/toalert"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Before any reminder has been shown, the check allows it.
        assertTrue(RemindPlugHelper.INSTANCE.judgeIsShowFinishReminder());
        assertTrue(RemindPlugHelper.INSTANCE.judgeAndShow(1, activity.getSupportFragmentManager(), alert));
        // Running the main looper lets the dialog's fragment transaction commit, so it can be
        // found by its tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(ReturnReminderFinishDialog.class.getSimpleName()));

        // After one showing, both the check and judgeAndShow refuse, which is the once-a-day rule.
        assertFalse(RemindPlugHelper.INSTANCE.judgeIsShowFinishReminder());
        assertFalse(RemindPlugHelper.INSTANCE.judgeAndShow(1, activity.getSupportFragmentManager(), alert));
    }
}
