/*
 * Adds CourseSearchFragment to an AppCompatActivity against a stub answer with one course, waits
 * until "Knots" appears, and checks that the row uses a SimpleDraweeView for its logo. It then
 * clicks the row and inspects the intent it started: it must target CourseStudyActivity, and the
 * first of its Parceler-wrapped tabs must be CourseInfoFragment carrying course id "11". Tear-down
 * destroys the host and logs the account out.
 */
package com.nd.hy.android.elearning.view.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.EleScreens;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.common.StudyTabItem;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The public-course list: it shows the project's courses, each with its logo, and a tapped one opens its study screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseSearchFragmentTest {

    /**
     * Stays null if the test fails before the host is built, hence the null check in tear-down.
     */
    private ActivityController<AppCompatActivity> mHost;

    @After
    public void tearDown() {
        if (mHost != null) {
            mHost.pause().stop().destroy();
        }
        UCManager.getInstance().logoutForce();
    }

    @Test
    public void aListedCourseOpensItsStudyScreenWithItsInfoFirst() throws Exception {
        // One item with id 11 and title "Knots"; the row's course id and the title the wait looks
        // for come from here.
        EleScreens.serve(Collections.singletonMap("/course-search-list",
                "{\"count\":1,\"items\":[{\"id\":11,\"title\":\"Knots\",\"total_hour\":2,\"logo_url\":\"\"}]}"));
        mHost = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final AppCompatActivity host = mHost.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CourseSearchFragment.newInstance(EleScreens.userId(), "42")).commitNow();

        // Searches the whole window for the title, so it passes no matter which view of the row
        // shows it.
        assertTrue(EleScreens.REQUESTS.toString(), EleScreens.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return EleScreens.shows(host.getWindow().getDecorView(), "Knots");
            }
        }));
        ListView list = (ListView) host.findViewById(R.id.ele_lv_search_result_list);
        // Header views sit before the data in the ListView's positions, so the header count is the
        // position of the first course; with no headers it is 0.
        int position = list.getHeaderViewsCount();
        // Asks the adapter for a fresh row view at that position instead of a child of the list,
        // which works without a layout pass.
        android.view.View row = list.getAdapter().getView(position, null, list);
        assertTrue(row.findViewById(R.id.iv_course_search_logo) instanceof SimpleDraweeView);
        // The click goes through the list's item-click listener with the same position and id a
        // real tap would give.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));

        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CourseStudyActivity.class.getName(), started.getComponent().getClassName());
        // The tabs travel as a Parceler-wrapped list under STUDY_TAB_ITEMS. Parcels.unwrap gives
        // back the List<StudyTabItem>.
        List<StudyTabItem> tabs = Parcels.unwrap(started.getExtras().getParcelable(CourseStudyActivity.STUDY_TAB_ITEMS));
        assertEquals(CourseInfoFragment.class, tabs.get(0).getFragmentClazz());
        assertEquals("11", ((PlatformCourseInfo) tabs.get(0).getArguments().getSerializable("course")).getCourseId());
    }
}
