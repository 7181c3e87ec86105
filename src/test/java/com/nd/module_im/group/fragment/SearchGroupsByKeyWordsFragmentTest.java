/*
 * Tests the keyword search fragment from an empty query to a match. It saves a group named
 * "Evening Cyclists" and first clicks search with the box empty, which must give an error toast.
 * It then searches for a lowercase fragment of the name and follows the started intent to a result
 * screen listing exactly one group.
 */
package com.nd.module_im.group.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_im.R;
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
public class SearchGroupsByKeyWordsFragmentTest {

    @Test
    public void searchesGroupsByAWordOfTheirName() throws Exception {
        Group group = new Group();
        group.setGid(7171L);
        group.setGroupName("Evening Cyclists");
        // The saved group's name is the only thing the keyword "cyclist" can match against.
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchGroupsByKeyWordsFragment fragment = new SearchGroupsByKeyWordsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();

        // With the box still empty, the error toast is checked without draining the looper, so the
        // empty-query check must run on the click itself.
        fragment.getView().findViewById(R.id.btn_search).performClick();
        assertEquals(activity.getString(R.string.im_chat_group_search_error), ShadowToast.getTextOfLatestToast());

        ((EditText) fragment.getView().findViewById(R.id.etSearch)).setText("cyclist");
        fragment.getView().findViewById(R.id.btn_search).performClick();
        Intent results = null;
        // This waits up to 100 rounds of about 30 ms for the result intent, the same as in the
        // by-number test.
        for (int i = 0; i < 100 && results == null; i++) {
            ShadowLooper.idleMainLooper();
            results = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(30);
        }
        assertNotNull(results);
        assertEquals(SearchGroupsResultActivity.class.getName(), results.getComponent().getClassName());

        SearchGroupsResultActivity resultScreen = Robolectric.buildActivity(SearchGroupsResultActivity.class, results).setup().get();
        ListView list = (ListView) resultScreen.findViewById(R.id.lv_result_display);
        // One row is expected: the saved group is the only one whose name contains the keyword.
        assertEquals(1, list.getAdapter().getCount());
    }
}
