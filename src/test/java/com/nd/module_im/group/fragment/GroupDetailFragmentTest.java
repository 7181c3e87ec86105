/*
 * Checks GroupDetailActivity, which hosts GroupDetailFragment, from two roles. No one is signed
 * in, so the user's uri is "0". In the first test that user owns group 7101: the user may hand it
 * over, changes the join policy through the action sheet, and dismisses the group. In the second
 * the user is a plain member of 7102, whose invite policy is ONLY_MANAGER, so only quitting is
 * offered and the add-members row is hidden. Both tests wait for the quit button's text, which
 * appears once the group has loaded, and destroy the controller at the end.
 */
package com.nd.module_im.group.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.widget.GroupDetailItem;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailFragmentTest {

    @Test
    public void groupDetailPageShowsTheOwnersGroupAndDismissesIt() throws Exception {
        // no one is signed in: the user's uri is "0"; the user owns the group
        Group group = new Group(7101L);
        group.setGroupName("Chess");
        group.setOwnerUri("0");
        // Adds both the owner "0" and "501" as members, so the user is inside the group it owns.
        group.inviteMembers("0", "501");
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the group detail page for gid 7101 through AppFactory routing; this must start
        // GroupDetailActivity.
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/group_detail?gid=7101");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class, started).setup();
        GroupDetailActivity screen = controller.get();
        // The activity must place a GroupDetailFragment in its content area.
        assertTrue(screen.getFragmentManager().findFragmentById(android.R.id.content) instanceof GroupDetailFragment);
        GroupDetailItem name = (GroupDetailItem) screen.findViewById(R.id.gdi_name);
        TextView quit = (TextView) screen.findViewById(R.id.btn_quit);
        // The quit button has no text until the group has loaded; this polls for at most 100
        // rounds of 20 ms.
        for (int i = 0; i < 100 && quit.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("Chess", name.getContentText());
        // the owner may hand the group over and dismisses it instead of quitting
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gdi_change_owner).getVisibility());
        assertEquals(screen.getString(R.string.im_chat_dismiss_group), quit.getText().toString());

        // the owner sets how join requests go through the action sheet
        screen.findViewById(R.id.gdi_join_policy).performClick();
        LinearLayout sheet = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.im_chat_action_sheet);
        // The option at child index 1 of the action sheet is expected to set request policy 2,
        // shown as the administrator-grant text.
        sheet.getChildAt(1).performClick();
        GroupDetailItem policy = (GroupDetailItem) screen.findViewById(R.id.gdi_join_policy);
        // Watches the very Group object saved above, so the test expects the change to land on
        // that same instance.
        for (int i = 0; i < 100 && group.getRequestPolicy() != 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle lets the policy row's text update before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, group.getRequestPolicy());
        assertEquals(screen.getString(R.string.im_chat_administrator_grant), policy.getContentText());

        quit.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(screen.isFinishing());
        // Dismissing must remove the group from the local store and finish the screen.
        assertNull(_IMManager.instance.getMyGroups().getLocalGroupByGid(7101L));
        // Runs the rest of the activity lifecycle so that destroy-time work happens before the
        // next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aPlainMemberQuitsAndMayNotAddWhenOnlyManagersInvite() throws Exception {
        Group group = new Group(7102L);
        group.setGroupName("Go");
        group.setOwnerUri("502");
        // Here "0" is only a member; the owner is "502".
        group.inviteMembers("502", "0");
        // Only managers may invite, so the plain member must not see the add-members row.
        group.setInvitePolicy(GroupInvitePolicy.ONLY_MANAGER);
        _IMManager.instance.getMyGroups().saveLocalGroup(group);

        ActivityController<GroupDetailActivity> controller = Robolectric.buildActivity(GroupDetailActivity.class,
                GroupDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 7102L)).setup();
        GroupDetailActivity screen = controller.get();
        TextView quit = (TextView) screen.findViewById(R.id.btn_quit);
        for (int i = 0; i < 100 && quit.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(screen.getString(R.string.im_chat_quit_group), quit.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.gdi_change_owner).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.gdi_add_members).getVisibility());
        controller.pause().stop().destroy();
        // Leaves group 7102 through the store, so the user is no longer a member of it after the
        // test.
        _IMManager.instance.getMyGroups().quitGroup(7102L, false);
    }
}
