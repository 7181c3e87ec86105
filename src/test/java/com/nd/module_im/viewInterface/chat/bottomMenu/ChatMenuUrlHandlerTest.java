/*
 * Checks the chat menu handlers for opening a menu url from a chat. The user-chat handler must
 * open the url with ACTION_VIEW and add the chatter and conversation as query parameters. The
 * conference handler must refuse, with a toast, a create url for a group whose level gives no
 * meeting capacity, yet still open a join url with the group id and name. waitForStart drives the
 * main looper and takes started intents one at a time.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

@RunWith(RobolectricTestRunner.class)
public class ChatMenuUrlHandlerTest {

    /**
     * Up to 100 rounds of idling and 30 ms sleeps, about 3 seconds; returns null if no activity
     * was started, and the started intent is removed from the shadow.
     */
    private static Intent waitForStart(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(30);
        }
        return null;
    }

    @Test
    public void userChatMenuOpensItsUrlWithTheChat() throws Exception {
        IConversation conversation = _IMManager.instance.getConversation("20031", EntityGroupType.P2P);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // An http url is used so the handler opens it as a web view intent.
        new UserChatHandler().onClick2(from, "http://127.0.0.1/menu", conversation);
        Intent started = waitForStart(from);
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        Uri uri = started.getData();
        assertEquals("20031", uri.getQueryParameter("receiver_uid"));
        // For this P2P chat both receiver_uid and receiver_name are expected to equal the chatter
        // id "20031".
        assertEquals("20031", uri.getQueryParameter("receiver_name"));
        assertEquals(conversation.getConversationId(), uri.getQueryParameter("conversation_id"));
    }

    @Test
    public void conferenceNeedsTheGroupsPermission() throws Exception {
        Group group = new Group();
        group.setGid(7501L);
        group.setGroupName("Board");
        // A meeting capacity built from zeros gives the group no video conference permission.
        GroupLevelInfo level = new GroupLevelInfo();
        level.setPriviledgeMeetingCapacity(new GroupLevelInfo.Capacity(0, 0));
        group.setCurrentLevelInfo(level);
        _IMManager.instance.getMyGroups().saveLocalGroup(group);
        IConversation conversation = _IMManager.instance.getConversation("7501", EntityGroupType.GROUP);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        new VideoConferenceHandler().onClick2(from, "cmp://com.nd.social.videoconference/create", conversation);
        // The toast may be shown from posted work, so the main looper is idled until one appears
        // or about 3 seconds pass.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        // The toast text is compared with the app's string resource, so a changed resource still
        // matches.
        assertEquals(from.getString(com.nd.module_im.R.string.im_chat_group_donot_have_vedio_conferrence_permission),
                ShadowToast.getTextOfLatestToast());

        // The join url opens even though the group may not create conferences; only the create
        // path is checked against the permission.
        new VideoConferenceHandler().onClick2(from, "http://127.0.0.1/conference/join", conversation);
        Intent started = waitForStart(from);
        assertNotNull(started);
        // The group id and saved name "Board" are added to the url as gid and receiver_name.
        assertEquals("7501", started.getData().getQueryParameter("gid"));
        assertEquals("Board", started.getData().getQueryParameter("receiver_name"));
    }
}
