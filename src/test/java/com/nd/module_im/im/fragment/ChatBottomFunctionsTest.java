/*
 * Opens a group chat for a locally saved group and checks that the functions grid is hidden until
 * its button is tapped. The test then finds the WritingMenuItem in the grid's adapter and clicks
 * its cell, which must start the handwriting activity. The activity is always taken through pause,
 * stop and destroy in the finally block.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.viewInterface.chat.bottomMenu.WritingMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import nd.com.handwrite.ChatActivityWriting;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The group chat's bottom bar (ChatBottomView) opens the grid of the functions that
 * ChatFragment_GroupPresenter's factory makes; a tap on the writing function opens handwriting.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBottomFunctionsTest {

    @Test
    public void theGroupsBottomBarShowsItsFunctionsAndRunsOne() {
        // The group must be saved locally before the chat opens, because only the contact id
        // "30914" is passed in.
        Group group = new Group(30914);
        group.setGroupName("Team");
        MyGroups.getInstance().saveLocalGroup(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "30914");
        intent.putExtra("type", ChatFragment_Group.class);
        // The controller is kept so the activity can be torn down in the finally block even when
        // an assertion fails.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity activity = controller.get();
            GridView functions = (GridView) activity.findViewById(R.id.gv_chat_functions);
            // The grid must start hidden and be shown by a click on btn_chat_functions.
            assertEquals(View.GONE, functions.getVisibility());
            activity.findViewById(R.id.btn_chat_functions).performClick();
            assertEquals(View.VISIBLE, functions.getVisibility());
            // After the loop, writing holds the last position whose item is a WritingMenuItem.
            int writing = -1;
            for (int i = 0; i < functions.getAdapter().getCount(); i++) {
                if (functions.getAdapter().getItem(i) instanceof WritingMenuItem) {
                    writing = i;
                }
            }
            // Clicking that cell must start ChatActivityWriting.
            functions.performItemClick(null, writing, writing);
            assertEquals(ChatActivityWriting.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The activity is moved through pause, stop and destroy so its destroy callbacks run
            // and nothing from it stays alive for later tests.
            controller.pause().stop().destroy();
        }
    }
}
