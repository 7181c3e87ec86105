/*
 * Starts an HTTP handler through EleScreens.start that records each request's path and query and
 * always returns the same two-learner ranking. The test then opens the rank activity and idles the
 * main looper in a bounded loop until its list adapter holds those two learners. It then checks
 * the default tab, the first request, the pager's first page and the user's own rank text.
 */
package com.nd.hy.android.elearning.view.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The study rank screen as "my study" opens it: the last-seven-days tab is picked first and its
 * page lists the learners the platform ranks, with the user's own rank above them.
 */
@RunWith(RobolectricTestRunner.class)
public class EleStudyRankScreenTest {

    /**
     * Runs after every test so EleScreens.close is never skipped.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * A CopyOnWriteArrayList, because the HTTP handler adds entries on the server's thread while
     * the test reads them on its own.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Stored as path, "?", query. A request without a query string ends in "?null";
                // the later check reads only the prefix.
                requests.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery());
                // Every request gets this body, whatever its path: count 2, the user in "mine" at
                // position 2, and two ranked items.
                byte[] body = ("{\"count\":2,\"value_type\":\"hour\",\"update_time\":\"2016-06-01T10:00:00.000+0800\","
                        + "\"mine\":{\"user_id\":\"u1\",\"user_name\":\"Me\",\"position\":2},"
                        + "\"items\":[{\"user_id\":\"u9\",\"user_name\":\"Lin\",\"position\":1},"
                        + "{\"user_id\":\"u1\",\"user_name\":\"Me\",\"position\":2}]}").getBytes("UTF-8");
                ex.getResponseHeaders().add("Content-Type", "application/json");
                // The body length is sent up front, so the response is fixed-length and ends once
                // those bytes are written.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
    }


    @Test
    public void theFirstTabListsTheRankedLearners() throws Exception {
        EleStudyRankActivity activity = EleScreens.open(EleStudyRankActivity.class, null).get();
        org.junit.Assert.assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleStudyRankFragment);
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.ele_rg_study_rank);
        assertEquals(R.id.ele_rb_study_rank_seven, tabs.getCheckedRadioButtonId());

        RecyclerView list = null;
        // Polls at most 500 times, 10 ms apart, which is about five seconds. Each pass idles the
        // main looper so posted UI work runs. The list or its adapter may still be null early on.
        for (int i = 0; i < 500; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            list = (RecyclerView) activity.findViewById(R.id.ele_rv_rank_list);
            if (list != null && list.getAdapter() != null
                    && ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getIntermediaryCount() == 2) {
                break;
            }
        }
        // The ranking request for project 42 must be the first one recorded. The whole list is the
        // failure message.
        assertTrue(requests.toString(), !requests.isEmpty() && requests.get(0).startsWith("/v1/projects/42/study-learn-rank?"));
        // the two ranked learners, above the list's footers
        assertEquals(2, ((RecyclerViewHeaderFooterAdapter) list.getAdapter()).getIntermediaryCount());
        // The pager's first page must be the rank list fragment that holds that list.
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) activity.findViewById(R.id.ele_vp_study_rank);
        assertTrue(pages.getAdapter() instanceof EleStudyRankPagerAdapter);
        assertTrue(((EleStudyRankPagerAdapter) pages.getAdapter()).getItem(0) instanceof EleStudyRankListFragment);
        TextView mine = (TextView) activity.findViewById(R.id.ele_tv_mine_rank);
        // Position 2 from "mine" must appear in the user's rank text. Only the digit is checked,
        // so the surrounding wording is free.
        assertTrue(mine.getText().toString(), mine.getText().toString().contains("2"));
    }
}
