/*
 * Checks FriendGroupManagerActivity_OtherModule, which picks a friend group for an outgoing friend
 * request. Without a friend_id extra the screen finishes during setup. With one, choosing a group
 * sends the request to that friend, into that group, with an empty note, and shows the
 * wait-for-confirmation toast. The sent request is then read back from the store through
 * _IMManager.instance.
 */
package com.nd.module_im.friend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;

@RunWith(RobolectricTestRunner.class)
public class FriendGroupManagerActivity_OtherModuleTest {

    @Test
    public void choosingAGroupSendsTheFriendRequestIntoIt() throws Exception {
        // With no friend_id extra the activity is expected to finish itself while it is being set
        // up.
        assertTrue(Robolectric.buildActivity(FriendGroupManagerActivity_OtherModule.class).setup().get().isFinishing());

        Intent intent = new Intent().putExtra("friend_id", "7007");
        FriendGroupManagerActivity_OtherModule screen =
                Robolectric.buildActivity(FriendGroupManagerActivity_OtherModule.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_friend_group_manager);
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        // Takes the first group shown. The test assumes the list holds at least one group;
        // otherwise getItem throws.
        FriendGroup group = (FriendGroup) list.getAdapter().getItem(0);

        screen.onGroupSelected(group);
        String wait = screen.getString(R.string.im_chat_add_friend_sucs_wait_for_confirm);
        // Sending is asynchronous, so this polls until the latest toast is the
        // wait-for-confirmation text, for at most about 3 s.
        for (int i = 0; i < 100 && !wait.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        assertEquals(wait, ShadowToast.getTextOfLatestToast());
        FriendRequest sent = _IMManager.instance.getMyFriends().getSentRequest("7007");
        assertNotNull(sent);
        assertEquals(group.getFriendGroupId(), sent.friendGroupId);
        // No note is typed on this path, so the request must carry an empty string as its note.
        assertEquals("", sent.note);
    }
}
