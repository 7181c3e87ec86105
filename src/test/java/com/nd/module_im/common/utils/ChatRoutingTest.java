/*
 * Checks where each chat entry point leads: page addresses, ActivityUtil, the public-account page
 * and the contact list. The test seeds groups, a public account or a friend into local storage,
 * starts the route from a plain activity, then reads the started intent's fragment type and
 * extras. Routes that finish later are caught by polling.
 */
package com.nd.module_im.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.ContactActivity;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment_BurnMsgGroup;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.activity.PspInfoActivity;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

@RunWith(RobolectricTestRunner.class)
public class ChatRoutingTest {

    private static Intent waitForStart(Activity from) throws InterruptedException {
        return waitForStart(from, false);
    }

    /** Waits for the activity (or, when fromApplication, its application context) to start one. */
    private static Intent waitForStart(Activity from, boolean fromApplication) throws InterruptedException {
        // Tries 100 times, 30 ms apart, running main-thread work each round. It returns null on
        // timeout, so the caller's assertNotNull fails.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = fromApplication ? shadowOf(from.getApplication()).getNextStartedActivity()
                    : shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(30);
        }
        return null;
    }

    /**
     * Saves the group locally with conversation id "conv-" plus the gid, e.g. 7101 gives
     * "conv-7101". The group is returned so the caller can change it further.
     */
    private static Group group(long gid, String name, GroupTag tag) {
        Group group = new Group();
        group.setGid(gid);
        group.setGroupName(name);
        group.setConvid("conv-" + gid);
        group.setTag(tag.getValue());
        _IMManager.instance.getMyGroups().saveLocalGroup(group);
        return group;
    }

    @Test
    public void chatPageOpensTheChatScreenOfThePerson() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/chat?id=20005&name=Bob");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        // A person's chat uses the person-to-person fragment, passed as a class under "type".
        assertEquals(ChatFragment_P2P.class, started.getSerializableExtra("type"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started).setup().get();
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tv_chat_title)).getText().toString());
    }

    @Test
    public void groupChatsOpenTheScreenOfTheGroupsPolicy() throws Exception {
        group(7101, "Department", GroupTag.DEPARTMENT);
        group(7102, "Secret", GroupTag.NORMAL).setMsgPolicy(GroupMsgPolicy.Burn);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // The department group opens the group fragment.
        ActivityUtil.goChatActivity(from, "7101", "conv-7101", "Department", true);
        Intent started = waitForStart(from);
        assertNotNull(started);
        assertEquals(ChatFragment_Group.class, started.getSerializableExtra("type"));

        Map<String, Object> params = new HashMap<>();
        params.put("id", "7102");
        // Here the type is given as a string. The public-account test below passes an integer.
        params.put("type", "2");
        ActivityUtil.gotoChatActivityFromOtherModule(from, params);
        // This route starts the chat from the application context, so that context's started
        // activities are checked.
        started = waitForStart(from, true);
        assertNotNull(started);
        assertEquals(ChatFragment_BurnMsgGroup.class, started.getSerializableExtra("type"));
        // The conversation id comes from the group saved above.
        assertEquals("conv-7102", started.getStringExtra("conversationId"));
    }

    @Test
    public void followedPublicAccountOpensItsChatAndAnOtherItsPage() throws Exception {
        OfficialAccountDetail psp = new OfficialAccountDetail();
        psp.setUri(88001L);
        psp.setPsp_name("News");
        psp.setConv_id("conv-psp");
        OfficialAccountWrapper.saveOfficialAccount(psp);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        Map<String, Object> params = new HashMap<>();
        params.put("id", "88001");
        // Type 4 with the id of a saved public account opens that account's chat, titled with its
        // saved name.
        params.put("type", 4);
        ActivityUtil.gotoChatActivityFromOtherModule(from, params);
        Intent started = waitForStart(from);
        assertNotNull(started);
        assertEquals(ChatFragment_Psp.class, started.getSerializableExtra("type"));
        assertEquals("News", started.getStringExtra("name"));

        Intent info = new Intent(from, PspInfoActivity.class).putExtra("psp_info_data", psp)
                .putExtra("PSP_HAS_FOLLOWED", true);
        PspInfoActivity page = Robolectric.buildActivity(PspInfoActivity.class, info).setup().get();
        page.findViewById(R.id.btn_psp_info_action).performClick();
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(ChatFragment_Psp.class, chat.getSerializableExtra("type"));
    }

    @Test
    public void contactScreenListsFriendsAndOpensAChat() throws Exception {
        Friend friend = new Friend();
        friend.setUserId("20077");
        friend.setRemarkName("Carol");
        _IMManager.instance.getMyFriends().saveFriend(friend);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppFactory.instance().goPage(from, "cmp://com.nd.social.im/contact");
        Intent started = shadowOf(from).getNextStartedActivity();
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, started).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.lv_contacts);
        // Stays at -1 if no row equals "Carol".
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Carol".equals(list.getAdapter().getItem(i))) {
                position = i;
            }
        }
        list.performItemClick(null, position, position);
        Intent chat = waitForStart(contacts);
        assertNotNull(chat);
        // The chat is keyed by the friend's user id, not by the remark name shown in the list.
        assertEquals("20077", chat.getStringExtra("contactId"));
        assertEquals(ChatFragment_P2P.class, chat.getSerializableExtra("type"));
    }
}
