/*
 * Opens the "my study" screens in Robolectric against answers set in setUp. These are a search
 * list with one training "Fire safety", a project index whose study "Safety" holds the course
 * "Knots", and a summary with rank 3 and one course awaiting review. Several tests serve their own
 * map on top of these. Most tests open a plain caller, call the screen's launch or startActivity
 * method on it, and take the Intent the caller started. They open the screen from that Intent,
 * then poll until the served text shows, with EleScreens.REQUESTS as the failure message.
 */
package com.nd.hy.android.elearning.view.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.elearning.view.job.adapter.EleJobintroViewPagerAdapter;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** "My study" and its learning and finished pages, as the e-learning pages open them. */
@RunWith(RobolectricTestRunner.class)
public class EleStudyMineScreensTest {

    @After
    public void closeScreens() {
        EleScreens.close();
    }

    /**
     * One training item with status 1; setUp serves it for the search, and the cancel test derives
     * a second item from it by text replacement.
     */
    private static final String ITEMS = "{\"items\":[{\"id\":5,\"title\":\"Fire safety\",\"channel\":\"train\","
            + "\"status\":1,\"pass_hour\":2,\"user_hour\":1}]}";

    /**
     * Runs before each test, so every test starts with these answers before any serve of its own.
     */
    @Before
    public void setUp() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        answers.put("/study-mine-search", ITEMS);
        answers.put("/project-index", "{\"items\":[{\"id\":\"s1\",\"title\":\"Safety\",\"type\":\"train\","
                + "\"courses\":[{\"id\":\"c4\",\"title\":\"Knots\",\"total_hour\":2,\"user_hour\":1,\"resources\":[]}]}]}");
        answers.put("/study-mine", "{\"checking_count\":1,\"mine\":{\"rank_position\":3,\"days\":7,\"value_type\":\"hour\"}}");
        EleScreens.serve(answers);
    }

    private <A extends Activity> A open(Class<A> type, Intent started) {
        return EleScreens.open(type, started).get();
    }

    /**
     * The next Intent Robolectric recorded as started by the caller; it is null if the launch
     * method started none.
     */
    private Intent launched(Activity caller) {
        return Shadows.shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void theLearningPageListsWhatTheUserLearns() throws Exception {
        // A plain Activity, opened with no Intent, used only as the caller of the launch method.
        Activity caller = EleScreens.open(Activity.class, null).get();
        EleStudyMineLearningActivity.launch(caller, EleScreens.userId(), "42", "Learning", true);
        final EleStudyMineLearningActivity activity = open(EleStudyMineLearningActivity.class, launched(caller));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleStudyMineLearningFragment);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), "Fire safety");
            }
        }));
        // The first recorded request is the search, and the "42" passed to launch appears as the
        // project segment of its path.
        assertTrue(EleScreens.REQUESTS.get(0).startsWith("GET /v1/projects/42/study-mine-search?group="));
    }

    @Test
    public void theFinishedPageListsWhatTheUserFinished() throws Exception {
        Activity caller = EleScreens.open(Activity.class, null).get();
        EleStudyMineCompletedActivity.launch(caller, EleScreens.userId(), "42", "Finished", true);
        final EleStudyMineCompletedActivity activity = open(EleStudyMineCompletedActivity.class, launched(caller));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleStudyMineCompletedFragment);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), "Fire safety");
            }
        }));
    }

    @Test
    public void myStudyShowsTheRankAndAddsTheReviewTabWhileCoursesAwaitReview() throws Exception {
        Activity caller = EleScreens.open(Activity.class, null).get();
        EleStudyMineActivity.startActivity(EleStudyMineActivity.class, caller, EleScreens.userId(), "42");
        final EleStudyMineActivity activity = open(EleStudyMineActivity.class, launched(caller));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof EleStudyMineFragment);
        // The rank text is the ele_study_mine_rank string formatted with "3", the rank_position
        // served in setUp.
        final String rank = activity.getString(R.string.ele_study_mine_rank, "3");
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), rank);
            }
        }));
        ViewPager pages = (ViewPager) activity.findViewById(R.id.ele_fg_study_mine_container);
        EleJobintroViewPagerAdapter tabs = (EleJobintroViewPagerAdapter) pages.getAdapter();
        // With checking_count 1 from setUp, the pager is expected to hold three tabs, with the
        // review fragment second.
        assertEquals(3, tabs.getCount());
        assertTrue(tabs.getItem(1) instanceof EleStudyMineReviewFragment);
    }

    @Test
    public void myStudyOffersTheOtherRankBoardItsFirstAnswerLinks() throws Exception {
        // This summary has checking_count 0, no rank_position, and a rank_setting_vo of type 1
        // with a component url.
        EleScreens.serve(java.util.Collections.singletonMap("/study-mine", "{\"checking_count\":0,"
                + "\"mine\":{\"days\":7,\"value_type\":\"hour\"},\"rank_setting_vo\":{\"type\":1,\"url\":\"cmp://rank.board/main\"}}"));
        Activity caller = EleScreens.open(Activity.class, null).get();
        EleStudyMineActivity.startActivity(EleStudyMineActivity.class, caller, EleScreens.userId(), "42");
        final EleStudyMineActivity activity = open(EleStudyMineActivity.class, launched(caller));
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.ele_tv_rank_other_study_mine).isShown();
            }
        }));
        // Checked only after the wait above, once the other-rank entry is shown.
        assertTrue(activity.findViewById(R.id.ele_rl_rank_list).isShown());
    }

    @Test
    public void theReviewPageListsTheEnrolmentsAwaitingReview() throws Exception {
        // the enrolment's channel is not given
        Map<String, String> answers = new LinkedHashMap<String, String>();
        answers.put("/study-mine-search", "{\"items\":[{\"id\":6,\"title\":\"Rope access\",\"status\":0,"
                + "\"pass_hour\":2,\"user_hour\":0}]}");
        answers.put("/study-mine", "{\"checking_count\":1,\"mine\":{\"rank_position\":3,\"days\":7,\"value_type\":\"hour\"}}");
        EleScreens.serve(answers);
        Activity caller = EleScreens.open(Activity.class, null).get();
        EleStudyMineActivity.startActivity(EleStudyMineActivity.class, caller, EleScreens.userId(), "42");
        final EleStudyMineActivity activity = open(EleStudyMineActivity.class, launched(caller));
        final ViewPager pages = (ViewPager) activity.findViewById(R.id.ele_fg_study_mine_container);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null before the summary loads, so it is checked before
                // its three pages are counted.
                return pages.getAdapter() != null && pages.getAdapter().getCount() == 3;
            }
        }));
        // Page 1 is the review tab, and its list is looked at only after that tab is selected.
        pages.setCurrentItem(1);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), "Rope access");
            }
        }));
    }

    @Test
    public void aCancelledEnrollLeavesTheReviewTab() throws Exception {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        answers.put("cancle-train-enroll", "\"ok\"");
        // Keyed by the query "group=2" and put before "/study-mine-search", this answer is a copy
        // of ITEMS renamed "Fire drill" with id 6, the id the cancel request path must carry.
        answers.put("group=2", ITEMS.replace("Fire safety", "Fire drill").replace("\"id\":5", "\"id\":6"));
        answers.put("/study-mine-search", ITEMS);
        answers.put("/study-mine", "{\"checking_count\":1,\"mine\":{\"rank_position\":3,\"days\":7,\"value_type\":\"hour\"}}");
        // The test keeps this map and replaces its "group=2" answer with an empty list once the
        // page is open.
        EleScreens.serve(answers);
        Activity caller = EleScreens.open(Activity.class, null).get();
        EleStudyMineActivity.startActivity(EleStudyMineActivity.class, caller, EleScreens.userId(), "42");
        final EleStudyMineActivity activity = open(EleStudyMineActivity.class, launched(caller));
        final ViewPager pages = (ViewPager) activity.findViewById(R.id.ele_fg_study_mine_container);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pages.getAdapter().getCount() == 3;
            }
        }));
        pages.setCurrentItem(1);
        // The search runs within the review fragment's own view, so only rows of the review tab
        // count.
        final android.view.View review = ((EleJobintroViewPagerAdapter) pages.getAdapter()).getItem(1).getView();
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(review, "Fire drill");
            }
        }));
        // the server holds no course awaiting review once the enroll is cancelled
        answers.put("group=2", "{\"items\":[]}");
        ((android.support.v7.widget.RecyclerView) review.findViewById(R.id.ele_study_list)).getChildAt(0)
                .findViewById(R.id.ele_study_mine_review_cancel).performClick();
        // Runs the main looper's pending work, so the confirm dialog opened by the cancel tap is
        // in the fragment manager before the lookup by CommonConfirmDlg.TAG.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG))
                .getView().findViewById(R.id.tv_right_button).performClick();
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !EleScreens.shows(review, "Fire drill");
            }
        }));
        // The DELETE goes to training 6 under project 42, the id of the review item.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("DELETE /v1/projects/42/trains/6/cancle-train-enroll"));
    }

    @Test
    public void theOlderMyStudyPageListsTheCoursesOfEachStudy() throws Exception {
        // The older page is opened with no Intent at all.
        final com.nd.hy.android.elearning.view.mine.study.EleMyStudyActivity activity = EleScreens.open(
                com.nd.hy.android.elearning.view.mine.study.EleMyStudyActivity.class, null).get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SingleFragment") instanceof StudyMineFragment);
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(activity.getWindow().getDecorView(), "Knots");
            }
        }));
        // "Knots" comes from the project-index answer, and that request must have been sent.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.REQUESTS.toString().contains("GET /v1/projects/42/project-index"));
    }

    @Test
    public void theMineStudyPageAloneListsTheCoursesOfEachStudy() throws Exception {
        final android.support.v4.app.FragmentActivity host = EleScreens.open(
                android.support.v4.app.FragmentActivity.class, null).get();
        // commitNow adds the fragment at once into the window's content view, so its loading
        // starts before the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                com.nd.hy.android.elearning.view.mine.study.MineStudyFragment.newInstance(EleScreens.userId(), "42")).commitNow();
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(host.getWindow().getDecorView(), "Knots");
            }
        }));
        // its loading state was shown in the state page it keeps beside the list
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("CommonStateFragment")
                instanceof com.nd.hy.android.elearning.view.common.CommonStateFragment);
    }
}
