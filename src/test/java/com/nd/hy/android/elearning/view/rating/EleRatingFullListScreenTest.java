/*
 * setUp starts a handler that records "METHOD path" for each request and answers every one with
 * the same two ratings. The test opens the full-list activity for course c-5 on rating channel 3,
 * then polls the main looper until the list has an adapter. It checks the exact request, that the
 * loading view is gone, and two rows' contents.
 */
package com.nd.hy.android.elearning.view.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The course rating list screen as the course intro's "see all" opens it: the e-learning base
 * activity gets its data layer injected, asks the platform (a local server) for the course's
 * ratings and lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class EleRatingFullListScreenTest {

    /**
     * Closes the screen after each test so the next one starts without it.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * A CopyOnWriteArrayList lets the handler append and the test read without a lock.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        EleScreens.start(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                // This handle() declares no IOException, so any failure is rethrown unchecked.
                try {
                    // Only the path is kept, without the query string, so the exact-match
                    // assertion below ignores any parameters.
                    requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                    byte[] body = ("{\"count\":2,\"items\":["
                            + "{\"user_id\":\"7\",\"user_name\":\"Lin\",\"star\":5,\"content\":\"Clear lessons\"},"
                            + "{\"user_id\":\"8\",\"user_name\":\"Wu\",\"star\":3,\"content\":\"Too long\"}]}").getBytes("UTF-8");
                    ex.getResponseHeaders().add("Content-Type", "application/json");
                    ex.sendResponseHeaders(200, body.length);
                    OutputStream os = ex.getResponseBody();
                    os.write(body);
                    // Closing the response stream ends the exchange.
                    os.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void theCoursesRatingsFromThePlatformAreListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleTrainingRatingFullListActivity.class);
        intent.putExtra("item_id", "c-5");
        // With channel 3 the request must go to the courses path for c-5, as asserted below.
        intent.putExtra("rating_channel", 3);
        EleTrainingRatingFullListActivity activity = EleScreens.open(EleTrainingRatingFullListActivity.class, intent).get();
        // A non-null data layer shows the base activity got it injected on create.
        assertTrue(activity.getDataLayer() != null);

        ListView list = (ListView) activity.findViewById(R.id.ele_training_rating_full_list_lv);
        // Up to 500 passes of a 10 ms sleep plus a main-looper idle, about five seconds in all,
        // stopping as soon as an adapter is set; on timeout the checks below fail instead.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("GET /v1/projects/42/courses/c-5/course-rating-list", requests.get(0));
        // The loading view must be hidden once the list has its data.
        assertEquals(View.GONE, activity.findViewById(R.id.ele_rating_list_loading).getVisibility());

        // the list holds the two ratings (and the load-more footer)
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        // A null convertView makes the adapter inflate a fresh row for each position.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Lin", ((TextView) first.findViewById(R.id.ele_list_item_training_rating_rater_name)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Too long", ((TextView) second.findViewById(R.id.ele_list_item_training_rating_detail)).getText().toString());
    }
}
