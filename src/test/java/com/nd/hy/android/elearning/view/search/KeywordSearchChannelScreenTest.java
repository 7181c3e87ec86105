/*
 * Opens the channel results page with a keyword and a search type, serving one course for the
 * title search. It checks that the page hosts a KeywordSearchFragment, waits for the served title
 * to show, and checks that the first request was a GET to the title search path with the keyword
 * as a parameter.
 */
package com.nd.hy.android.elearning.view.search;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchChannelActivity;
import com.nd.hy.android.elearning.view.search.view.KeywordSearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

/** A channel's "more" results of a keyword search: the typed keyword is searched in that channel alone. */
@RunWith(RobolectricTestRunner.class)
public class KeywordSearchChannelScreenTest {

    /**
     * Closes the screen and served answers after each test.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void theCourseChannelListsTheCoursesFoundForTheKeyword() throws Exception {
        // One course, id 11 titled "Knots", which the page must show.
        EleScreens.serve(Collections.singletonMap("/course-search-list-by-title",
                "{\"count\":1,\"items\":[{\"id\":11,\"title\":\"Knots\",\"total_hour\":2}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KeywordSearchChannelActivity.class);
        // The project id "42" passed here is what the search path below carries; search_type 1
        // selects the course channel, per this test's name and path.
        intent.putExtra("user_id", EleScreens.userId());
        intent.putExtra("project_id", "42");
        intent.putExtra("search_type", 1);
        intent.putExtra("search_name", "knot");
        final KeywordSearchChannelActivity activity = EleScreens.open(KeywordSearchChannelActivity.class, intent).get();
        // The fragment is found under the tag "SingleFragment".
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof KeywordSearchFragment);

        // Waits until the served course title appears in the window.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), "Knots");
            }
        }));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.get(0).startsWith("GET /v1/projects/42/course-search-list-by-title?"));
        // The keyword goes out as the title query parameter.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.get(0).contains("title=knot"));
    }
}
