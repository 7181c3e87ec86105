/*
 * Checks the friend-request flow of the user search results screen. The list gets two users: one
 * whose uid matches the signed-out current uid of 0, and one other user. The test taps the add
 * button on each row. The first tap only shows a toast. The second tap opens a note dialog, and
 * confirming it should store a sent request with the typed note.
 */
package com.nd.module_im.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.InputDialog;
import com.nd.smartcan.accountclient.core.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

@RunWith(RobolectricTestRunner.class)
public class SearchUsersResultActivityTest {

    @Test
    public void sendsAFriendRequestWithTheNoteTyped() throws Exception {
        ArrayList<User> users = new ArrayList<>();
        User self = new User();
        self.setUid(0L); // nobody is signed in: the current uid is 0
        com.nd.smartcan.accountclient.UCManager.getInstance().logoutForce(); // whoever an earlier test signed in
        users.add(self);
        User other = new User();
        other.setUid(8801L);
        other.setNickName("Ada");
        users.add(other);
        // The users travel in the intent as a serializable list, one row each.
        Intent intent = new Intent().putExtra("SEARCH_CONTACTS", users);
        SearchUsersResultActivity screen = Robolectric.buildActivity(SearchUsersResultActivity.class, intent).setup().get();

        ListView list = (ListView) screen.findViewById(R.id.lv_result_display);
        assertEquals(2, list.getAdapter().getCount());

        // Tapping add on your own row gives the cannot-add-self toast and opens no dialog.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ib_concern_friend).performClick();
        assertEquals(screen.getString(R.string.im_chat_friend_canot_add_self), ShadowToast.getTextOfLatestToast());

        list.getAdapter().getView(1, null, list).findViewById(R.id.ib_concern_friend).performClick();
        // The second row's tap opens the note dialog, which is read as the latest dialog shown.
        InputDialog note = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_input)).setText("Hello from the chess club");
        note.findViewById(R.id.btn_input_ok).performClick();

        String wait = screen.getString(R.string.im_chat_add_friend_sucs_wait_for_confirm);
        // The request completes later, so this polls up to 100 times, 30 ms apart, running
        // main-thread work until the success toast appears.
        for (int i = 0; i < 100 && !wait.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(wait, ShadowToast.getTextOfLatestToast());
        // The request is stored under the target's uid as a string. With no group chosen, the
        // group id is 0.
        FriendRequest sent = _IMManager.instance.getMyFriends().getSentRequest("8801");
        assertNotNull(sent);
        assertEquals("Hello from the chess club", sent.note);
        assertEquals(0L, sent.friendGroupId);
    }
}
