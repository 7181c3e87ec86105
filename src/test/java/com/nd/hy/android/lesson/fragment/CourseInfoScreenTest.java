/*
 * Goes from the business course component's page URI to the course info tab and checks what that
 * tab shows. goPage must start CourseStudyActivity with a tab list whose first item is
 * CourseInfoFragment. That fragment is then built from the tab's class and arguments and placed in
 * a plain activity, where it fetches course bc1 from a local test server. tearDown clears a sticky
 * event and the evaluation flag so later tests do not start from them.
 */
package com.nd.hy.android.lesson.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.ele.evaluation.config.EleEvaluationConfig;
import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.lesson.ELessonComponent;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The business course component's course page opens the study screen with the course info tab
 * (CourseInfoFragment), which shows the course the course service sends.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseInfoScreenTest {

    /**
     * Synchronized because the server thread adds entries while the test thread reads them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() {
        // Sticky events stay on the shared bus after a test, so this one is cleared and the
        // evaluate flag is reset before the next test runs.
        EventBus.clearStickyEvents("ele_evaluation_login_success_and_refresh_data");
        EleEvaluationConfig.getInstance().setCanUserEvaluate(false);
    }

    @Test
    public void theCoursePageShowsTheCourseInItsInfoTab() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                // video_count and exercise_count feed the intro line checked below, and rank
                // enabled in biz_view_config goes with the visible rank view.
                byte[] body = ("{\"business_course_id\":\"bc1\",\"status_code\":10,\"is_accessed\":true,"
                        + "\"title\":\"Safe driving\",\"business_type\":\"teaching_course\",\"video_count\":3,"
                        + "\"exercise_count\":2,\"biz_view_config\":{\"rank\":{\"enabled\":true}}}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        LessonDataLayer.setBaseUrl(base);

        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ELessonComponent().goPage(caller, new PageUri("cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id=bc1"));
        // goPage only starts an activity; Robolectric records the intent rather than launching it,
        // so it is read back here.
        Intent study = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(CourseStudyActivity.class.getName(), study.getComponent().getClassName());
        // The tab list travels as a Parceler-wrapped extra, so it is unwrapped before the first
        // tab's class is checked.
        List<StudyTabItem> tabs = Parcels.unwrap(study.getExtras().getParcelable(CourseStudyActivity.STUDY_TAB_ITEMS));
        assertEquals(CourseInfoFragment.class, tabs.get(0).getFragmentClazz());

        // A plain activity hosts the first tab, built from the class and arguments the intent
        // carried, instead of launching the study activity.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment tab = tabs.get(0).getFragmentClazz().newInstance();
        tab.setArguments(tabs.get(0).getArguments());
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        TextView title = (TextView) host.get().findViewById(R.id.tv_course_course_title);
        // Waits up to about 5 s for the title to fill from the server's answer, idling the main
        // looper between sleeps.
        for (int i = 0; i < 500 && title.getText().length() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // contains on the list matches a whole entry, so the request must be exactly this method
        // and path with no query string.
        assertTrue(requests.toString(), requests.contains("GET /v1/business_courses/bc1"));
        assertEquals("Safe driving", title.getText().toString());
        // Built from video_count 3 and exercise_count 2 in the reply.
        assertEquals("3 videos/2 exercises",
                ((TextView) host.get().findViewById(R.id.tv_course_intro_include_content)).getText().toString());
        assertEquals(View.VISIBLE, host.get().findViewById(R.id.e_lesson_rank).getVisibility());
        // Destroying the host runs the fragment's teardown before the test ends.
        host.destroy();
    }
}
