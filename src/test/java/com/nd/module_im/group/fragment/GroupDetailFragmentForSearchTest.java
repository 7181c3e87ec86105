/*
 * Checks that GroupDetailFragmentForSearch, given a Group as its "group" parcelable argument,
 * shows the group's name, number and join policy, plus a join button. The fragment runs in the
 * framework fragment manager of a plain Activity that uses the module theme. The test waits for
 * the name row, because the details are filled in asynchronously.
 */
package com.nd.module_im.group.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.app.Activity;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.group.widget.GroupDetailItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailFragmentForSearchTest {

    @Test
    public void showsTheDetailsOfTheFoundGroup() throws Exception {
        Group group = new Group();
        group.setGid(5150L);
        group.setGroupName("Chess players");
        group.setIntroduction("Weekly games");
        group.setRequestPolicy(2);
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the fragment is added, so its views inflate under the module
        // theme.
        activity.setTheme(R.style.im_chat_IMModuleTheme);
        GroupDetailFragmentForSearch fragment = new GroupDetailFragmentForSearch();
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        fragment.setArguments(args);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView name = ((GroupDetailItem) fragment.getView().findViewById(R.id.gdi_name)).getTvContent();
        // Polls for at most 100 rounds of 30 ms until the name row shows text.
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals("Chess players", name.getText().toString());
        // The number row shows the gid as plain digits: 5150 becomes "5150".
        assertEquals("5150", ((GroupDetailItem) fragment.getView().findViewById(R.id.gdi_number)).getTvContent().getText().toString());
        // Request policy 2 must read "A manager approves", compared here as a literal English
        // string.
        assertEquals("A manager approves", ((GroupDetailItem) fragment.getView().findViewById(R.id.gdi_join_policy)).getTvContent().getText().toString());
        assertEquals("Join the group", ((TextView) fragment.getView().findViewById(R.id.btn_apply_group)).getText().toString());
    }
}
