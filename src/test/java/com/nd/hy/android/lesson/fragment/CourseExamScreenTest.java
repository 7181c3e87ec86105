/*
 * Serves one canned exam list from a local test server, points the lesson data layer at it, and
 * opens CourseExamFragment for course bc9 in a bare activity. The handler records every request it
 * gets. The test pumps the main looper until the list adapter holds a row, then checks the request
 * path with its paging, the hidden state overlay, and the row's title and time text.
 */
package com.nd.hy.android.lesson.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.view.EleTestServer;
import com.nd.hy.android.lesson.R;
import com.nd.hy.android.lesson.data.service.LessonDataLayer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A course's exams tab lists the exams the course service sent, with their times.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseExamScreenTest {

    /**
     * Synchronized because the server handler adds to it from its own thread while the test thread
     * reads it.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theCourseExamsAreListed() throws Exception {
        String base = EleTestServer.handle(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                byte[] body = ("{\"total\":1,\"is_regist\":true,\"items\":[{\"exam_id\":\"e1\",\"title\":\"Final test\","
                        + "\"exam_source_type\":1,\"business_type\":\"online_exam\","
                        + "\"begin_time\":\"2026-12-21T01:00:00.000+0000\",\"end_time\":\"2026-12-21T02:00:00.000+0000\"}]}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        // Set before the fragment is added, so its request goes to the local server.
        LessonDataLayer.setBaseUrl(base);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CourseExamFragment tab = new CourseExamFragment();
        // Only the arguments of the tab item are used; the fragment instance is made here.
        tab.setArguments(CourseExamFragment.createTabItem("bc9").getArguments());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ele_rv_course_exam_list);
        // Up to 500 rounds of 10 ms, about 5 s: the sleep gives the network thread time, and idle
        // runs whatever it posted to the main thread; the loop ends as soon as one row appears.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The request list is the failure message, so a wrong path or query shows what was
        // actually asked.
        assertTrue(requests.toString(), requests.toString().contains("GET /v1/business_courses/bc9/exams?offset=0&limit=20"));
        assertEquals(1, list.getAdapter().getItemCount());
        // the state overlay steps aside for the list
        assertEquals(View.GONE, activity.findViewById(R.id.note_state_layout).getVisibility());
        // A RecyclerView lays out no rows until it is measured and laid out, so findViewByPosition
        // would return null without these two calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Final test", ((TextView) row.findViewById(R.id.e_lesson_exam_title)).getText().toString());
        // The expected times are eight hours after the +0000 begin and end times the server sends.
        assertEquals("2026-12-21 09:00 ~ 2026-12-21 10:00", ((TextView) row.findViewById(R.id.e_lesson_exam_time)).getText().toString());
    }
}
