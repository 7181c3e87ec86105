/*
 * Adds CourseQAFragment to a plain FragmentActivity and checks what its Q&A tab does against a
 * local HttpServer started through EleScreens.start. In the first test the handler answers the
 * quiz-list request with two questions in one month and every other path with an empty object; the
 * test then polls the list until the adapter holds the month row, both questions and the load-more
 * row. It binds the first question row by hand to read its text and marker. In the second test
 * every request gets a 404, and tapping "ask" on a course with no jump_from must start no
 * activity.
 */
package com.nd.hy.android.elearning.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Q&A tab of a course's study screen: the course's questions the server sent, grouped under
 * their month.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseQAScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * The handler runs on the server's own thread while the test thread reads the list, so it is
     * wrapped as a synchronized list.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void theCourseQuestionsAreShownUnderTheirMonth() throws Exception {
        // Records each request as "METHOD path" and answers with 200 and JSON. Only a path ending
        // in /quiz/quizlist gets question data; every other path gets "{}".
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                requests.add(ex.getRequestMethod() + " " + path);
                // The two items share the month 2026-11, so they fall under one month row. Item 1
                // has user_type "1" and item 2 has user_type "0".
                String json = path.endsWith("/quiz/quizlist")
                        ? "{\"total_count\":2,\"month_count\":[{\"date\":\"2026-11\",\"count\":2}],\"items\":["
                        + "{\"id\":1,\"user_type\":\"1\",\"content\":\"How long is the course?\",\"create_time_for_native\":\"2026-11-03 10:00:00\"},"
                        + "{\"id\":2,\"user_type\":\"0\",\"content\":\"Is there an exam?\",\"create_time_for_native\":\"2026-11-05 10:00:00\"}]}"
                        : "{}";
                // The Content-Length is the byte count of the UTF-8 encoding, not the string
                // length, so text outside ASCII would still be sent whole.
                byte[] body = json.getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                ex.sendResponseHeaders(200, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });

        // an open course, as the course study launcher hands it to the tab
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("77");
        // jump_from 1 is the entry the tab reads from the course's extension data. The second test
        // leaves it out.
        course.getExData().put("jump_from", 1);
        CourseQAFragment tab = new CourseQAFragment();
        // createTab builds the tab's arguments from the course. They are copied onto a fresh
        // fragment, which the test then adds itself.
        tab.setArguments(CourseQAFragment.createTab(course).getArguments());
        FragmentActivity activity = EleScreens.open(FragmentActivity.class, null).get();
        // commitNow adds the fragment at once, so its views can be looked up on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ele_qa_fragment_course_study_qa_tab_expandablelistview);
        // Up to 500 rounds of a 10 ms sleep, about 5 seconds in all. Each sleep gives the server
        // thread time to answer, and each idle runs the main-thread callbacks that fill the
        // adapter, until it holds 4 items.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 4); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message lists every request recorded, showing which path the tab actually
        // asked for.
        assertTrue(requests.toString(), requests.toString().contains("/0/quiz/quizlist"));
        // the month row, its two questions and the load-more row
        assertEquals(4, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 0 is the month row, so position 1 is the first question, id 1. The holder is
        // created and bound by hand because the list is never laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        View question = holder.itemView;
        assertEquals("How long is the course?", ((TextView) question.findViewById(R.id.ele_qa_list_item_question_content_tv)).getText().toString());
        // the user's own question carries the marker
        assertEquals(View.VISIBLE, question.findViewById(R.id.ele_qa_list_item_my_question_iv).getVisibility());
    }

    @Test
    public void askingOnACourseOfNoKnownEntryOpensNothing() throws Exception {
        // Every path gets 404 with no body (length -1), so the tab loads no data.
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            }
        });
        // a course handed to the tab without the entry it was opened from
        PlatformCourseInfo course = new PlatformCourseInfo();
        course.setCourseId("78");
        CourseQAFragment tab = new CourseQAFragment();
        tab.setArguments(CourseQAFragment.createTab(course).getArguments());
        FragmentActivity activity = EleScreens.open(FragmentActivity.class, null).get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        activity.findViewById(R.id.ele_qa_fragment_course_study_qa_tab_ask_question_button_tv).performClick();
        // Null means the tap started no activity, because the course carries no jump_from.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
