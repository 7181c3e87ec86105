/*
 * Drives the add-group flow of FriendGroupManagerActivity. Tapping the add row opens an
 * InputDialog; the typed name is confirmed; the list must then grow by one, with the new group
 * appended and a success toast shown. The list is filled and changed asynchronously, so waitFor
 * polls its adapter. The created group is deleted from the shared store at the end.
 */
package com.nd.module_im.friend.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.common.dialog.InputDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;

@RunWith(RobolectricTestRunner.class)
public class FriendGroupManagerActivityTest {

    @Test
    public void addsAFriendGroupFromTheNameTyped() throws Exception {
        FriendGroupManagerActivity screen = Robolectric.buildActivity(FriendGroupManagerActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_friend_group_manager);
        // Waits for at least one group, so that before counts the loaded list and not an empty or
        // missing adapter.
        waitFor(list, 1);
        int before = list.getAdapter().getCount();

        screen.findViewById(R.id.add_friend_group_layout).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Colleagues");
        dialog.findViewById(R.id.btn_input_ok).performClick();

        waitFor(list, before + 1);
        assertEquals(before + 1, list.getAdapter().getCount());
        // The new group is expected at index before, that is, appended after the groups that were
        // already there.
        FriendGroup added = (FriendGroup) list.getAdapter().getItem(before);
        assertEquals("Colleagues", added.getFriendGroupName());
        assertEquals(screen.getString(R.string.im_chat_friend_group_add_success), ShadowToast.getTextOfLatestToast());
        _IMManager.instance.getMyFriends().deleteFriendGroup(added.getFriendGroupId());
    }

    /**
     * Polls at most 100 rounds of 30 ms until the adapter exists and holds count rows. On timeout
     * it returns quietly and leaves the failure to the assertions.
     */
    private static void waitFor(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
    }
}
