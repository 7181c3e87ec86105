/*
 * Runs the my-study component against one loopback HTTP server shared by the whole class. The
 * server records each path and query and returns a fixed answer per path, with "{}" for any other
 * path. UCManager signs a user in where a test needs one, and signOut forces a logout after every
 * test. The tests cover creating the component through AppFactory, the sign-in check on the
 * study-centre route, the study centre and all-study screens filled from the server, and the
 * module menu opening the exam centre. Tests that load data cache the server's host before
 * EleMyStudyComponent.init.
 */
package com.nd.hy.android.elearning.mystudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.mystudy.request.depend.EleMyStudyManagerComponent;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudySetting;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyAllActivity;
import com.nd.hy.android.elearning.mystudy.view.center.ModuleSettingFragment;
import com.nd.hy.android.elearning.mystudy.view.exam.EleMyStudyExamCenterActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import com.nd.hy.android.elearning.mystudy.view.center.EleStudyCenterActivity;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleMyStudyLearningActivity;

import android.support.design.widget.TabLayout;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The my-study component as the host creates it from the generated maps: it starts its data layer,
 * opens the study centre for a signed-in user, and the study centre (EleStudyCenterFragment) and
 * all study (EleStudyAllFragment) show what the my-study service (a server on this machine that the
 * test starts) answers.
 */
@RunWith(RobolectricTestRunner.class)
public class EleMyStudyComponentTest {

    private static final String COMPONENT = "com.nd.sdp.component.ele-my-study";
    private static HttpServer server;
    /**
     * Shared by all tests and written on the server's thread, so every access locks on the list
     * itself.
     */
    private static final List<String> requests = new ArrayList<String>();

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the tests read it back through
        // server.getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                synchronized (requests) {
                    // A request without a query string is recorded as the path followed by
                    // "?null".
                    requests.add(path + "?" + query);
                }
                String body = "{}";
                if (path.equals("/v1/my_study/module_settings")) {
                    // One module setting of type 2 with status 1; the measurement channel below is
                    // reported as open.
                    body = "{\"module_settings\":[{\"type\":2,\"status\":1}]}";
                } else if (path.equals("/v1/channels/measurement/setting")) {
                    body = "{\"is_open\":1}";
                } else if (path.equals("/v1/users/me/tasks")) {
                    // Only a request carrying status=0 gets the one task with 3 sub-tasks; any
                    // other status gets an empty page.
                    body = query.contains("status=0")
                            ? "{\"total\":1,\"items\":[{\"task_id\":\"t1\",\"task_name\":\"Safety training\","
                            + "\"sub_task_count\":3,\"end_time\":\"2026-12-31T10:00:00.000+0800\",\"status\":1}]}"
                            : "{\"total\":0,\"items\":[]}";
                } else if (path.equals("/v1/users/me/study_status_count")) {
                    // These counts feed the studying count view and the "Studying(2)" and
                    // "Completed(1)" tab titles checked below.
                    body = "{\"studying_count\":2,\"finish_count\":1,\"enrolling_count\":0,"
                            + "\"studying_require_course_count\":0}";
                } else if (path.equals("/v1/users/me/study_units")) {
                    // Only the status=0,1 request gets the one unit at 40 percent progress; other
                    // statuses get an empty page.
                    body = query.contains("status=0,1")
                            ? "{\"total\":1,\"items\":[{\"unit_id\":\"u1\",\"title\":\"Fire drill course\",\"progress\":40}]}"
                            : "{\"total\":0,\"items\":[]}";
                } else if (path.equals("/v1/users/me/registrations")) {
                    body = "{\"total\":0,\"items\":[]}";
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @After
    public void signOut() {
        // A forced logout after every test, so the sign-in check starts with no user whatever ran
        // before it.
        UCManager.getInstance().logoutForce();
    }

    private static void signIn() {
        // A failed login throws AssertionError from the callback; the remaining arguments are
        // empty strings.
        UCManager.getInstance().login("learner", "secret", "", "", "", "", "", new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser currentUser) {
            }

            @Override
            public void onFailed(AccountException e) {
                throw new AssertionError(e);
            }

            @Override
            public void onCanceled() {
            }
        });
    }

    @Test
    public void theHostCreatesTheComponentAndItStartsItsDataLayer() {
        ComponentBase component = AppFactory.instance().getComponent(COMPONENT);
        assertTrue(component instanceof EleMyStudyComponent);
        // After init the data layer must expose a client API.
        EleMyStudyComponent.init();
        assertNotNull(EleMyStudyManagerComponent.Instance.get().getClientApi());
    }

    @Test
    public void theStudyCentreOpensForASignedInUserOnly() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(launcher, "cmp://" + COMPONENT + "/learningCenter");
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // While signed out the route either starts nothing or starts some other screen, never the
        // study centre.
        assertTrue(next == null || !EleStudyCenterActivity.class.getName().equals(next.getComponent().getClassName()));

        signIn();
        AppFactory.instance().goPage(launcher, "cmp://" + COMPONENT + "/learningCenter");
        next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EleStudyCenterActivity.class.getName(), next.getComponent().getClassName());
        // The route starts the study centre with is_show_title set to true.
        assertTrue(next.getBooleanExtra("is_show_title", false));
    }

    @Test
    public void theStudyCentreShowsTheUsersTasksStudyAndCounts() throws Exception {
        signIn();
        // The host is cached before init, and both happen before the screen is built.
        AppFactoryConfWrapper.get().cacheHost(RuntimeEnvironment.application,
                "http://127.0.0.1:" + server.getAddress().getPort());
        EleMyStudyComponent.init();

        Intent intent = new Intent(RuntimeEnvironment.application, EleStudyCenterActivity.class);
        intent.putExtra("is_show_title", true);
        Activity activity = Robolectric.buildActivity(EleStudyCenterActivity.class, intent).setup().get();

        LinearLayout tasks = (LinearLayout) activity.findViewById(R.id.ll_my_task);
        LinearLayout study = (LinearLayout) activity.findViewById(R.id.ll_my_study);
        // the tasks, the study, the counts and the rank come back from separate requests
        for (int i = 0; i < 100 && (tasks.getChildCount() == 0 || study.getChildCount() == 0
                || activity.findViewById(R.id.ll_rank).getVisibility() != View.VISIBLE
                || !"2".equals(((TextView) activity.findViewById(R.id.tv_studying_count)).getText().toString())); i++) {
            // Waits at most 100 passes of 50 ms (about 5 s), idling the main looper so every
            // answer can reach the views.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, tasks.getChildCount());
        assertEquals("Safety training", ((TextView) tasks.getChildAt(0).findViewById(R.id.tv_task_title)).getText().toString());
        assertEquals(1, study.getChildCount());
        // The unit row is searched through all its texts with texts(), so the check does not
        // depend on the row's view ids.
        assertTrue(texts(study.getChildAt(0)).contains("Fire drill course"));
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_studying_count)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_rank).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
        synchronized (requests) {
            // The first task page is requested as page 0 of size 15 with status 0.
            assertTrue(requests.toString(), requests.contains("/v1/users/me/tasks?status=0&page=0&size=15"));
        }
    }

    @Test
    public void allStudyShowsTabsWithTheCountsAndTheUnitsUnderWay() throws Exception {
        signIn();
        AppFactoryConfWrapper.get().cacheHost(RuntimeEnvironment.application,
                "http://127.0.0.1:" + server.getAddress().getPort());
        EleMyStudyComponent.init();
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(launcher, "cmp://" + COMPONENT + "/learning");
        // The learning route starts EleMyStudyLearningActivity; the test then builds
        // EleStudyAllActivity directly to check the tabs.
        assertEquals(EleMyStudyLearningActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(EleStudyAllActivity.class).setup().visible().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout_all);
        // Waits for two tabs, a first tab title ending in "(2)" and the unit's title anywhere in
        // the pager.
        for (int i = 0; i < 100 && !(tabs.getTabCount() == 2 && String.valueOf(tabs.getTabAt(0).getText()).endsWith("(2)")
                && texts(activity.findViewById(R.id.vp_ele_all_type)).contains("Fire drill course")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, tabs.getTabCount());
        assertEquals("Studying(2)", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Completed(1)", String.valueOf(tabs.getTabAt(1).getText()));
        assertTrue(texts(activity.findViewById(R.id.vp_ele_all_type)).contains("Fire drill course"));
    }

    @Test
    public void theModuleMenuShowsItsEntriesAndTheExamEntryOpensTheExams() {
        ArrayList<EleMyStudySetting> settings = new ArrayList<EleMyStudySetting>();
        EleMyStudySetting exam = new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_EXAM, 0, "Exams", null);
        settings.add(exam);
        settings.add(new EleMyStudySetting(EleMyStudySetting.MODULE_TYPE_NOTE, 0, "Notes", "cmp://com.nd.sdp.component.ele-note/my_note"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ModuleSettingFragment menu = ModuleSettingFragment.newInstance(settings);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();

        GridView grid = (GridView) menu.getView().findViewById(R.id.gv_module_setting);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Notes", ((EleMyStudySetting) grid.getAdapter().getItem(1)).getFunctionName());
        // Position 0 is the exam entry, and clicking it starts the exam centre activity.
        grid.performItemClick(null, 0, 0);
        assertEquals(EleMyStudyExamCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Collects the text of every TextView under the view, depth first and in child order. Views
     * that are neither TextViews nor groups add nothing.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
