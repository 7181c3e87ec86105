/*
 * Opens the e-learning home and checks three things: its channel pager against the study types the
 * server lists, a cloud-course list with a missing hours field, and the floating icon's link. The
 * home asks for its channels after it opens, so each test polls the main looper until the pager, a
 * course title or a started activity shows up. Screens are closed after each test so the next
 * test's restart reaches none of them.
 */
package com.nd.hy.android.elearning.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.android.sdp.outer_browser.activity.WebViewActivity;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.cloudcourse.EleCloudCourseSearchFragment;
import com.nd.hy.android.elearning.view.course.EleCourseSearchFragment;
import com.nd.hy.android.elearning.view.job.EleJobListFragment;
import com.nd.hy.android.elearning.view.recommend.view.EleRecommendFragment;
import com.nd.hy.android.elearning.view.train.TrainSearchFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The e-learning home (the component's main page): a page for each study channel the project has. */
@RunWith(RobolectricTestRunner.class)
public class EleStudyScreenTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    @Test
    public void theHomeShowsAPageForEachChannelOfTheProject() throws Exception {
        // Five study types in this order; the pager is expected to keep both the order and the
        // titles.
        EleScreens.serve(Collections.singletonMap("/project-study-types", "{\"items\":[{\"title\":\"Picks\",\"type\":\"recommend\"},"
                + "{\"title\":\"Jobs\",\"type\":\"job\"},{\"title\":\"Trains\",\"type\":\"train\"},"
                + "{\"title\":\"Courses\",\"type\":\"other\"},{\"title\":\"Cloud\",\"type\":\"cloudcourse\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleStudyActivity.class);
        // KEY_ISSHOWBACK set to true is what the back icon check below relies on.
        intent.putExtra("KEY_ISSHOWBACK", true);
        final EleStudyActivity activity = EleScreens.open(EleStudyActivity.class, intent).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleStudyTabFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ele_home_iv_back).getVisibility());

        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pages = (ViewPager) activity.findViewById(R.id.ele_vp_channel);
                // The pager may exist before its adapter holds the served channels, so polling
                // waits for all five.
                return pages != null && pages.getAdapter() != null && pages.getAdapter().getCount() == 5;
            }
        }));
        ViewPager pages = (ViewPager) activity.findViewById(R.id.ele_vp_channel);
        EleStudyFragment.ChannelPagerAdapter channels = (EleStudyFragment.ChannelPagerAdapter) pages.getAdapter();
        // Index 1 is the second served item, "Jobs", so the titles follow the served order.
        assertEquals("Jobs", channels.getPageTitle(1));
        // Each type maps to its own fragment: recommend, job, train, other and cloudcourse in
        // positions 0 to 4.
        assertTrue(channels.getItem(0) instanceof EleRecommendFragment);
        assertTrue(channels.getItem(1) instanceof EleJobListFragment);
        assertTrue(channels.getItem(2) instanceof TrainSearchFragment);
        assertTrue(channels.getItem(3) instanceof EleCourseSearchFragment);
        assertTrue(channels.getItem(4) instanceof EleCloudCourseSearchFragment);
        // every channel page is kept alive, so each is on screen beside the pager
        for (int i = 0; i < 5; i++) {
            assertTrue(String.valueOf(i), channels.getItem(i).isAdded());
        }
    }

    @Test
    public void theCloudCoursePageListsACourseWhoseHoursAreMissing() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        answers.put("/project-study-types", "{\"items\":[{\"title\":\"Cloud\",\"type\":\"cloudcourse\"}]}");
        // The first course gives total_hour as the string "3" and the second leaves it out; both
        // must still be listed.
        answers.put("/cloud-course-search-list", "{\"count\":2,\"items\":[{\"id\":21,\"title\":\"Welding\",\"total_hour\":\"3\"},"
                + "{\"id\":22,\"title\":\"Rigging\"}]}");
        EleScreens.serve(answers);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EleStudyActivity.class);
        final EleStudyActivity activity = EleScreens.open(EleStudyActivity.class, intent).get();
        // Polling stops on "Rigging", the course without hours, and "Welding" is then checked
        // once.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), "Rigging");
            }
        }));
        assertTrue(EleScreens.shows(activity.getWindow().getDecorView(), "Welding"));
    }

    @Test
    public void theFloatingIconOpensThePageTheProjectGivesIt() throws Exception {
        // the page's address is percent-encoded, as addresses with Chinese text are
        final String page = "https://127.0.0.1/activity?name=%E5%AD%A6%E4%B9%A0";
        EleScreens.serve(Collections.singletonMap("/activityicon", "{\"show_type\":1,\"cmp_url\":\"" + page + "\"}"));
        final EleStudyActivity activity = EleScreens.open(EleStudyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EleStudyActivity.class)).get();
        final View icon = activity.findViewById(R.id.ele_float_img);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The icon is clicked on every pass, since the link from the activityicon answer
                // may not be set yet on the first clicks. Polling stops once any activity has been
                // started.
                icon.performClick();
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        // peekNextStartedActivity left the intent in place, so it is read here.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The extra must equal the served address unchanged, still percent-encoded.
        assertEquals(page, started.getStringExtra(WebViewActivity.KEY_URL));
    }
}
