/*
 * Checks GroupAssistanceDetailActivity for a join request. A local group and a RelatedGroup
 * flagged JoinRequest are prepared, start() builds the intent from the request, and the screen
 * launched from that intent must show action and note texts built from the group name and the
 * note. Approving must show the approved toast, add the asker 5005 to the local group's members,
 * and hide both the approve and deny buttons.
 */
package com.nd.module_im.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;

@RunWith(RobolectricTestRunner.class)
public class GroupAssistanceDetailActivityTest {

    @Test
    public void approvingAJoinRequestAddsTheAskerToTheGroup() throws Exception {
        Group group = new Group(9191L);
        group.setGroupName("Book Club");
        // The group must already be stored locally, so that approval has a member list to add to
        // and the check below can read it.
        _IMManager.instance.getMyGroups().saveLocalGroup(group);
        RelatedGroup request = new RelatedGroup();
        request.setGroupId(9191L);
        request.setGroupName("Book Club");
        // The operator is the user asking to join; it is this uri that approval must add to the
        // members.
        request.setOperator("5005");
        request.setNote("I read a lot");
        request.setRelatedGroupFlag(RelatedGroupFlag.JoinRequest);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the caller's shadow; the screen is built from that
        // intent on the next lines.
        GroupAssistanceDetailActivity.start(caller, request);
        Intent start = Shadows.shadowOf(caller).getNextStartedActivity();
        GroupAssistanceDetailActivity screen = Robolectric.buildActivity(GroupAssistanceDetailActivity.class, start).setup().get();

        assertEquals(screen.getString(R.string.im_chat_group_assistance_join_request, "Book Club"),
                ((TextView) screen.findViewById(R.id.tv_action)).getText().toString());
        assertEquals(screen.getString(R.string.im_chat_group_assistance_note, "I read a lot"),
                ((TextView) screen.findViewById(R.id.tv_note)).getText().toString());

        screen.findViewById(R.id.btn_approve).performClick();
        String approved = screen.getString(R.string.im_chat_group_assistance_approved);
        // Approval is asynchronous: this polls for at most about 3 s until the approved toast is
        // the latest one.
        for (int i = 0; i < 100 && !approved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        // One more idle runs anything posted together with the toast before the members and
        // buttons are read.
        ShadowLooper.idleMainLooper();
        assertEquals(approved, ShadowToast.getTextOfLatestToast());
        assertTrue(_IMManager.instance.getMyGroups().getLocalGroupByGid(9191L).getMemberUris().contains("5005"));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_approve).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_deny).getVisibility());
    }
}
