/*
 * Opens the recommend page and the public-course search page in Robolectric, each against answers
 * keyed by request path that are handed to EleScreens.serve before the activity starts. Each test
 * builds an Intent with a study_type extra and opens the activity through EleScreens.open. It
 * checks that the fragment under the tag "SingleFragment" has the expected type, then polls until
 * the served text or the empty state shows. EleScreens.REQUESTS is the failure message, so a
 * failing check lists the requests that were made.
 */
package com.nd.hy.android.elearning.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.nd.hy.android.elearning.view.course.EleCourseSearchActivity;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendActivity;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The recommend and public-course pages the e-learning component opens on their own. */
@RunWith(RobolectricTestRunner.class)
public class EleChannelScreensTest {

    /**
     * Runs after every test, so the screens one test opened are closed before the next test serves
     * its own answers.
     */
    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * Polls through EleScreens.idleUntil until the text appears anywhere under the window's decor
     * view, and gives back the boolean that idleUntil returns, which the callers assert.
     */
    private static boolean showsServed(final Activity activity, final String text) throws Exception {
        return EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), text);
            }
        });
    }

    @Test
    public void theRecommendPageListsTheRecommendedCourses() throws Exception {
        // LinkedHashMap keeps these keys in insertion order, with the two longer paths that begin
        // with "/recommends" placed ahead of "/recommends" itself.
        Map<String, String> answers = new LinkedHashMap<String, String>();
        answers.put("/recommends-banner", "{\"items\":[]}");
        answers.put("/recommends-tag", "{\"items\":[]}");
        // One recommend holding one course whose total_hour of 2 is expected on screen as "2.0",
        // formatted through the ele_train_total_hour string.
        answers.put("/recommends", "{\"items\":[{\"recommend_id\":\"r1\",\"title\":\"Hot picks\",\"channel\":\"other\","
                + "\"contents\":[{\"id\":3,\"title\":\"First aid\",\"channel\":\"other\","
                + "\"data\":{\"user_count\":5,\"total_hour\":2}}]}]}");
        EleScreens.serve(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleRecommendActivity.class);
        intent.putExtra("study_type", "recommend");
        EleRecommendActivity activity = EleScreens.open(EleRecommendActivity.class, intent).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleRecommendFragment);
        assertTrue(EleScreens.REQUESTS.toString(), showsServed(activity, "First aid"));
        // the course's hours, not its 5 learners
        assertTrue(showsServed(activity, activity.getString(com.nd.hy.android.elearning.R.string.ele_train_total_hour, "2.0")));
    }

    @Test
    public void thePublicCoursePageListsTheProjectsCourses() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        answers.put("/course-search-list-without-cids", "{\"count\":1,\"items\":[{\"id\":11,\"title\":\"Knots\",\"total_hour\":2}]}");
        EleScreens.serve(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleCourseSearchActivity.class);
        intent.putExtra("study_type", "other");
        intent.putExtra("KEY_ISSHOWBACK", true);
        EleCourseSearchActivity activity = EleScreens.open(EleCourseSearchActivity.class, intent).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleCourseSearchFragment);
        assertTrue(EleScreens.REQUESTS.toString(), showsServed(activity, "Knots"));
    }

    @Test
    public void aPublicCourseSearchAnsweredWithNothingShowsTheEmptyPage() throws Exception {
        // The body is the JSON literal null, not an empty list.
        EleScreens.serve(java.util.Collections.singletonMap("/course-search-list-without-cids", "null"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleCourseSearchActivity.class);
        intent.putExtra("study_type", "other");
        intent.putExtra("KEY_ISSHOWBACK", true);
        EleCourseSearchActivity activity = EleScreens.open(EleCourseSearchActivity.class, intent).get();
        final android.view.View empty = activity.findViewById(com.nd.hy.android.elearning.R.id.ele_fg_course_list_empty);
        final android.widget.TextView toast = (android.widget.TextView) activity.findViewById(com.nd.hy.android.elearning.R.id.ele_tv_toast);
        // Waits for the toast to be hidden; the result is not asserted here, and the check below
        // reports the toast's text if it stays shown.
        EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return toast.getVisibility() == android.view.View.GONE;
            }
        });
        // Proves the search request was sent, so the empty page follows from the null answer and
        // not from a request that was never made.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("/course-search-list-without-cids"));
        // no network error is told: the page is empty
        assertTrue(String.valueOf(toast.getText()), toast.getVisibility() == android.view.View.GONE);
        assertTrue(empty.getVisibility() == android.view.View.VISIBLE);
    }
}
