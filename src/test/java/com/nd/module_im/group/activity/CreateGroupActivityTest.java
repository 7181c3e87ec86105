/*
 * Walks through group creation. CreateGroupAction.select starts CreateGroupActivity with the
 * chosen member ids, and the screen is launched from that intent. The create menu item is then
 * pressed twice: first with no name, then with a name and the join-validation option chosen. The
 * created group is looked up in the shared group list by its trimmed name and checked for members,
 * request policy and message policy.
 */
package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    @Test
    public void createsTheGroupWithTheChosenMembersAndPolicy() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Must start CreateGroupActivity from caller with members 301 and 302; the intent is read
        // back from the caller's shadow.
        new CreateGroupActivity.CreateGroupAction().select(caller, new ArrayList<>(Arrays.asList("301", "302")), 7);
        Intent start = Shadows.shadowOf(caller).getNextStartedActivity();
        assertEquals(CreateGroupActivity.class.getName(), start.getComponent().getClassName());

        ActivityController<CreateGroupActivity> controller = Robolectric.buildActivity(CreateGroupActivity.class, start).setup();
        CreateGroupActivity screen = controller.get();

        // an empty name is refused with a message, and nothing is created
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.chat_menu_create));
        assertEquals(screen.getString(R.string.im_chat_group_name_not_allow_be_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.group_name)).setText("  Chess Club ");
        // Choosing the need-validation option is what the later check of request policy 2
        // verifies.
        screen.findViewById(R.id.member_validate_need_validation_to_join_the_group).performClick();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.chat_menu_create));
        // Creation is asynchronous: this polls for at most about 3 s until the screen finishes
        // itself.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertTrue(screen.isFinishing());
        // The screen must report RESULT_OK to its caller when creation succeeds.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());

        Group created = null;
        // Scans the whole group list. If several groups share the name, the last one found is
        // checked.
        for (Group group : _IMManager.instance.getMyGroups().getGroupList()) {
            if ("Chess Club".equals(group.getGroupName())) {
                created = group;
            }
        }
        assertNotNull(created);
        assertEquals(2, created.getRequestPolicy());
        assertEquals(GroupMsgPolicy.Normal, created.getMsgPolicy());
        assertTrue(created.getMemberUris().containsAll(Arrays.asList("301", "302")));
        // After creation, the latest toast must be the success message.
        assertEquals(screen.getString(R.string.im_chat_created_group_successfully), ShadowToast.getTextOfLatestToast());
    }
}
