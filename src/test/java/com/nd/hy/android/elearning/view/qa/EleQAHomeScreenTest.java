/*
 * Drives the Q&A home activity under Robolectric against a local HTTP handler. setUp starts a
 * handler that records each request path and answers every call with an empty JSON list, so
 * anything the screen loads on open gets a well-formed empty reply. The first test serves a
 * channel target and one cloud question, and checks that the question reaches the "all" page. The
 * second builds the activity directly, checks the three tabs and the pager's fragments, and checks
 * that the header's right view puts exactly one "DoFilter" event on the bus. Each test closes its
 * screen so later tests don't inherit it or its bus receivers.
 */
package com.nd.hy.android.elearning.view.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.course.EleLastLearnCourseMessage;
import com.nd.hy.android.elearning.data.model.qa.EleQAQuestionFromCloud;
import com.nd.hy.android.elearning.view.EleScreens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Before;
import org.junit.Test;
import com.nd.hy.android.elearning.view.qa.adapter.EleQAFragmentPagerAdapter;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The course Q&A home as the study screen opens it: three tabs (my questions, all questions,
 * FAQ) over their pages, and the header's filter button asks the shown page to filter.
 */
@RunWith(RobolectricTestRunner.class)
public class EleQAHomeScreenTest {

    private final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the platform's questions service: no questions yet
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                requests.add(ex.getRequestURI().getPath());
                // Zero totals and an empty items array give list screens an empty result rather
                // than a parse failure.
                byte[] body = "{\"items\":[],\"total\":0,\"count\":0}".getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                // HttpExchange needs the headers sent with the exact body length before the body
                // is written; close() then ends the exchange.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
    }


    @Test
    public void aCloudCourseLearnerSeesTheQuestionsOfTheCloudCourses() throws Exception {
        // A LinkedHashMap keeps the served paths in the order they are put.
        Map<String, String> answers = new LinkedHashMap<String, String>();
        // The target id c9 served here is what the quiz list path must carry, as the assertion at
        // the end of the test checks.
        answers.put("/channeltargetid", "{\"target_id\":\"c9\"}");
        // One item with one month group of count 1, so the expandable list should end up with
        // exactly one group whose child is this question.
        answers.put("/quiz/quizlist", "{\"total_count\":1,\"month_count\":[{\"date\":\"2016-06\",\"count\":1}],"
                + "\"items\":[{\"id\":7,\"real_name\":\"Lin\",\"user_type\":\"user\",\"content\":\"Which knot holds?\","
                + "\"create_time_for_native\":\"2016-06-01T10:00:00\"}]}");
        EleScreens.serve(answers);
        // The test's premise is a learner whose last course is of type cloudcourse; the record is
        // keyed to EleScreens.userId().
        EleLastLearnCourseMessage last = new EleLastLearnCourseMessage();
        last.setUserId(EleScreens.userId());
        last.setCourseId("c4");
        last.setTargetType("cloudcourse");
        last.save();
        EleQAActivity activity = EleScreens.open(EleQAActivity.class, null).get();
        try {
            // The "all" page sits at pager position 1, and FragmentPagerAdapter tags its fragments
            // "android:switcher:<pager id>:<position>", which is how it is found here.
            final ExpandableListView all = (ExpandableListView) activity.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.ele_qa_pages + ":1").getView()
                    .findViewById(R.id.ele_qa_fragment_all_qa_expandablelistview);
            // The list is filled asynchronously, so idleUntil polls; the null check covers the
            // time before an adapter is set. On failure the message prints every recorded request.
            assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return all.getExpandableListAdapter() != null && all.getExpandableListAdapter().getGroupCount() == 1;
                }
            }));
            // Child 0 of group 0 holds the served question, whose content field is read back as
            // the description.
            assertEquals("Which knot holds?", ((EleQAQuestionFromCloud) all.getExpandableListAdapter().getChild(0, 0)).getDescription());
            // The path carries the served target id c9, which shows the channel answer was used to
            // build the quiz list call.
            assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("POST /v6/42/c9/quiz/quizlist"));
        } finally {
            // Closing in finally ends the screen even when an assertion above fails.
            EleScreens.close();
        }
    }

    @Test
    public void threeTabsOverTheirPagesAndTheFilterButtonAsksToFilter() {
        // setup() takes the activity through create, start and resume until it is visible.
        org.robolectric.android.controller.ActivityController<EleQAActivity> screen =
                Robolectric.buildActivity(EleQAActivity.class).setup();
        EleQAActivity activity = screen.get();
        // Runs the main-looper work posted during startup so the tabs and pager are wired before
        // they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.ele_qa_tabs);
        // Three tabs, in the order mine, all, FAQ, each titled from its string resource.
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.ele_study_qa_mine), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.ele_study_qa_all), tabs.getTabAt(1).getText().toString());
        assertEquals(activity.getString(R.string.ele_study_qa_faq), tabs.getTabAt(2).getText().toString());

        ViewPager pages = (ViewPager) activity.findViewById(R.id.ele_qa_pages);
        // getItem(0) builds the first page, which must be the "mine" fragment.
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(0) instanceof EleQAMineFragment);
        // Selecting a tab moves the pager to the same index, so tabs and pager are linked both
        // ways.
        tabs.getTabAt(2).select();
        assertEquals(2, pages.getCurrentItem());
        // Idling lets the pager attach the fragments for the newly shown page before they are
        // looked up by tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pages.getAdapter() instanceof EleQAFragmentPagerAdapter);
        // the "all" and FAQ pages are now shown beside each other
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ele_qa_pages + ":1") instanceof EleQAAllFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.ele_qa_pages + ":2") instanceof EleQAFAQFragment);

        // Collects the name of every event the receiver hears; only "DoFilter" is registered.
        final List<String> events = new ArrayList<>();
        EventReceiver<Object> receiver = new EventReceiver<Object>() {
            @Override
            public void onEvent(String name, Object data) {
                events.add(name);
            }
        };
        EventBus.registerReceiver(receiver, "DoFilter");
        try {
            // iv_right is the header's right-hand button; one click must produce one event.
            activity.findViewById(R.id.iv_right).performClick();
            assertEquals(1, events.size());
        } finally {
            // Unregistering in finally keeps this receiver from hearing later tests' events.
            EventBus.unregisterReceiver(receiver);
            // closed, so its pages stop hearing the bus (a later test's course pick reached them)
            screen.pause().stop().destroy();
        }
    }
}
