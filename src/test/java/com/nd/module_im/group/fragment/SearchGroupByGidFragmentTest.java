/*
 * Tests the search-by-group-number screen end to end: it saves a group into the local group store,
 * types its number into the fragment hosted in a bare FragmentActivity, and follows the started
 * intents to the result list and then to the detail screen. A second case searches for a number
 * that has no saved group and expects a toast instead. Both cases poll the main looper, because
 * the search outcome shows up only after the click has returned.
 */
package com.nd.module_im.group.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.activity.SearchGroupsResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

@RunWith(RobolectricTestRunner.class)
public class SearchGroupByGidFragmentTest {

    @Test
    public void findsAGroupByNumberAndOpensItsDetails() throws Exception {
        // Group 6060, named "Runners", is saved into the local group store before the fragment
        // exists, so the search has one known match to return.
        Group group = new Group();
        group.setGid(6060L);
        group.setGroupName("Runners");
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchGroupByGidFragment fragment = new SearchGroupByGidFragment();
        // The fragment gets an empty but non-null arguments bundle, so any code in it that reads
        // its arguments finds a bundle instead of null.
        fragment.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Main-looper work posted while the fragment was attached is drained here, so the
        // fragment's view exists before findViewById is called on it.
        ShadowLooper.idleMainLooper();

        ((EditText) fragment.getView().findViewById(R.id.etSearch)).setText("6060");
        fragment.getView().findViewById(R.id.btn_search).performClick();
        // The next started activity is polled for up to 100 rounds of about 30 ms, roughly 3 s in
        // all, and the loop ends as soon as an intent appears.
        Intent results = null;
        for (int i = 0; i < 100 && results == null; i++) {
            ShadowLooper.idleMainLooper();
            results = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(30);
        }
        assertNotNull(results);
        assertEquals(SearchGroupsResultActivity.class.getName(), results.getComponent().getClassName());

        // The result screen is built from the exact intent the fragment started, so it receives
        // whatever extras the fragment put into it.
        SearchGroupsResultActivity resultScreen = Robolectric.buildActivity(SearchGroupsResultActivity.class, results).setup().get();
        ListView list = (ListView) resultScreen.findViewById(R.id.lv_result_display);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Runners", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Clicking row 0 with id 6060 must start the detail screen carrying gid 6060 under
        // "KEY_GID"; with 0 as the getLongExtra default, a missing extra fails the assertion.
        list.performItemClick(row, 0, 6060L);
        Intent detail = Shadows.shadowOf(resultScreen).getNextStartedActivity();
        assertEquals(SearchGroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6060L, detail.getLongExtra("KEY_GID", 0));
    }

    @Test
    public void aNumberOfNoGroupSaysNoGroupIsFound() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchGroupByGidFragment fragment = new SearchGroupByGidFragment();
        fragment.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        ((EditText) fragment.getView().findViewById(R.id.etSearch)).setText("7070");
        fragment.getView().findViewById(R.id.btn_search).performClick();
        // Number 7070 matches no saved group, so the outcome is a toast rather than a started
        // activity; the loop polls the latest toast the same way the first case polls intents.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(activity.getString(R.string.im_chat_search_result_nothing_group), ShadowToast.getTextOfLatestToast());
    }
}
