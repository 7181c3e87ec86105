/*
 * Runs MainActivity against a local server that answers each endpoint by the end of its path. It
 * waits on the main looper until the home screen shows its study status, has moved to the tab the
 * server's status picks and lists a task in it. setUp signs a learner in, then builds the data
 * component and the DBFlow module before any activity exists, because the screens read through
 * both. tearDown undoes the database, the keys and the sign-in. The polling loop hands the
 * background responses time to reach the UI before the assertions run.
 */
package com.nd.hy.android.elearning.compulsory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.compulsory.data.inject.component.DaggerProDataComponent;
import com.nd.hy.android.elearning.compulsory.data.inject.component.DataComponent;
import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;

/**
 * The compulsory-study home: MainFragment reads the study status, the banner, last month's study
 * and each tab's tasks (BaseTaskFragment) from the server into the ForceLearning cache, and shows them
 * from there.
 */
@RunWith(RobolectricTestRunner.class)
public class CompulsoryMainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Routes by path suffix. Unmatched paths get an empty object, so calls the test does not
        // check still succeed.
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                try {
                    String path = ex.getRequestURI().getPath();
                    String json = "{}";
                    if (path.endsWith("/study_task_status")) {
                        // Status "3" is what makes the home switch to the second tab, as the
                        // assertions below expect.
                        json = "{\"status\":\"3\"}";
                    } else if (path.endsWith("/recommends")) {
                        json = "{\"count\":0,\"items\":[]}";
                    } else if (path.endsWith("/study_stat")) {
                        // the stat names the user of the path: .../users/{user_id}/study_stat
                        json = "{\"userId\":" + path.replaceAll(".*/users/([^/]+)/study_stat$", "$1") + ",\"study_days\":12,\"total_study_minutes\":345,"
                                + "\"study_course\":3}";
                    } else if (path.endsWith("/study_tasks")) {
                        // One task is sent, titled "Fire safety", which becomes the first row of
                        // the shown tab's list.
                        json = "{\"count\":1,\"items\":[{\"task_id\":\"t1\",\"title\":\"Fire safety\",\"type\":1,"
                                + "\"user_course_hours\":2.5}]}";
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
        // The host and keys send every request of the home screen to the handler above, under
        // project 1234.
        AppFactoryConfWrapper.getInstance(RuntimeEnvironment.getApplication()).cacheHost(base);
        ElearningConfigs.setSyncKeys("1234:5678", null);
        // a learner signed in, whoever an earlier test signed in
        UCManager.getInstance().logoutForce();
        // onFailed throws, so a failed sign-in fails the test here rather than in a later
        // assertion.
        UCManager.getInstance().login("learner", "secret", null, "org", null, null, null, new LoginCallback() {
            public void onSuccess(CurrentUser currentUser) {
            }

            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            public void onCanceled() {
            }
        });
        // The component and the generated ForceLearning module must be ready before MainActivity
        // is built, since its fragments fetch and cache through them on creation.
        DataComponent.Instance.init(DaggerProDataComponent.builder().build());
        FlowManager.init(new FlowConfig.Builder(RuntimeEnvironment.getApplication()).build());
        FlowManager.initModule(CompulsoryGeneratedDatabaseHolder.class);
    }

    @After
    public void tearDown() {
        // Teardown reverses setUp in full, so the next test starts from no database, no keys and
        // no user.
        FlowManager.destroy();
        ElearningConfigs.logout();
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void theHomeShowsLastMonthsStudyAndTheTasksOfTheTabTheServerPicks() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the home's
        // server requests.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView status = (TextView) activity.findViewById(R.id.tv_study_status);
        ViewPager tabs = (ViewPager) activity.findViewById(R.id.viewpager);
        String row = null;
        // Polls up to 200 times with 20 ms sleeps, about four seconds, until a task row shows, the
        // status text is set, tab 1 is current and the empty view is gone.
        for (int i = 0; i < 200 && (row == null || status.getText().length() == 0 || tabs.getCurrentItem() != 1
                || activity.findViewById(R.id.vg_empty_container).getVisibility() != View.GONE); i++) {
            // Idling the main looper runs the callbacks that server responses posted to the UI
            // thread.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            // Reads the pager's child at index 1 once tab 1 is current, otherwise child 0.
            row = firstRowTitle(tabs.getChildAt(tabs.getCurrentItem() == 1 ? 1 : 0));
            Thread.sleep(20);
        }
        // The label is built from the stat response: study_days 12, total_study_minutes 345 and
        // study_course 3 give "12 days, 345 min, 3 courses".
        assertEquals("Study: 12 days, 345 min, 3 courses last month", status.getText().toString());
        // status 3 opens the week tab, whose list shows the task the server sent
        assertEquals(1, tabs.getCurrentItem());
        assertEquals("Fire safety", row);
        assertTrue(activity.findViewById(R.id.vg_empty_container).getVisibility() == View.GONE);
        // its task pages stop listening to the bus when it goes
        controller.pause().stop().destroy();
    }

    /**
     * Returns null while the page, its task list or the list's first row is not there yet, which
     * keeps the wait loop going.
     */
    private static String firstRowTitle(View page) {
        if (page == null) {
            return null;
        }
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_task_list);
        if (list == null || list.getChildCount() == 0) {
            return null;
        }
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }
}
