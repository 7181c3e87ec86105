/*
 * Tests the recent-conversation entries for a group, a group of subscription accounts and a
 * person. Each case feeds messages into the conversation manager singleton, points an entry at the
 * conversation by contact and conversation id, and reads its name, last message, unread state and
 * time. Clicking an entry must start ChatActivity with the matching fragment type, or the list of
 * subscription accounts.
 */
package com.nd.module_im.im.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.SubPspsActivity;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.IMRelevant.RecentConversation_SubPspGroup;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@RunWith(RobolectricTestRunner.class)
public class RecentConversationTest {

    /**
     * Message times are passed as seconds shifted into the high 32 bits (for example 100L << 32),
     * so the entries' getTime can be compared to them exactly.
     */
    private static void receive(IConversation conversation, String sender, String text, long time) {
        TextMessageImpl message = new TextMessageImpl();
        message.setSender(sender);
        message.setRawMessage(text);
        message.setTime(time);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageReceived(conversation, message);
    }

    @Test
    public void groupEntryShowsItsConversationAndOpensItsChat() {
        Group group = new Group();
        group.setGid(7401L);
        group.setGroupName("Ops");
        // The DEPARTMENT tag makes the entry's name "[Department] Ops" rather than just "Ops".
        group.setTag(GroupTag.DEPARTMENT.getValue());
        _IMManager.instance.getMyGroups().saveLocalGroup(group);
        IConversation conversation = _IMManager.instance.getConversation("7401", EntityGroupType.GROUP);
        // One received message gives the group conversation a last message, an unread count of 1,
        // and the time 100L << 32.
        receive(conversation, "20011", "standup at ten", 100L << 32);

        RecentConversation_Group entry = new RecentConversation_Group();
        // The entry is filled in only through its public contactId and conversationId fields;
        // everything else it shows comes from looking these up.
        entry.contactId = "7401";
        entry.conversationId = conversation.getConversationId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("[Department] Ops", entry.getName(from).toString());
        assertEquals("standup at ten", entry.getLastMsg(from, 20).toString());
        assertEquals(1, entry.getUnreadCount());
        assertTrue(entry.isShowUnreadPoint());
        assertEquals(100L << 32, entry.getTime());

        // The click must start ChatActivity with ChatFragment_Group as the "type" extra.
        entry.onClick(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ChatFragment_Group.class, started.getSerializableExtra("type"));
    }

    @Test
    public void subscriptionGroupShowsTheNewestAccountAndListsThem() {
        // Two public-number conversations are created with fixed ids, so each subscription entry
        // can point at one of them.
        IConversation weather = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .createNewConversation("conv-88201", "88201", EntityGroupType.P2P, MessageEntity.PUBLIC_NUMBER);
        IConversation news = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .createNewConversation("conv-88202", "88202", EntityGroupType.P2P, MessageEntity.PUBLIC_NUMBER);
        // The news message (300L << 32) is newer than the weather one (200L << 32), so the group
        // entry must show "headline" and that time.
        receive(weather, "88201", "sunny", 200L << 32);
        receive(news, "88202", "headline", 300L << 32);
        RecentConversation_SubPspGroup entry = new RecentConversation_SubPspGroup();
        // One sub-entry is added per conversation, with the chatter URI taken as the contact id.
        for (IConversation conversation : new IConversation[]{weather, news}) {
            RecentConversation_SubPsp psp = new RecentConversation_SubPsp();
            psp.contactId = conversation.getChatterURI();
            psp.conversationId = conversation.getConversationId();
            entry.addSubPsp(psp);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("headline", entry.getLastMsg(from, 20).toString());
        assertEquals(300L << 32, entry.getTime());
        assertTrue(entry.isShowUnreadPoint());

        // The click must open SubPspsActivity; that screen is built from the started intent so its
        // list can be checked.
        entry.onClick(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(SubPspsActivity.class.getName(), started.getComponent().getClassName());
        SubPspsActivity screen = Robolectric.buildActivity(SubPspsActivity.class, started).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_sub_psps);
        // The list must hold at least the two accounts added; the check also allows more.
        assertTrue(list.getAdapter().getCount() >= 2);
        // A click on row 0 with no row view must open a chat whose type is ChatFragment_Psp.
        list.performItemClick(null, 0, 0);
        assertEquals(ChatFragment_Psp.class, shadowOf(screen).getNextStartedActivity().getSerializableExtra("type"));
    }

    @Test
    public void personEntryShowsItsLastMessageAndOpensTheSingleChat() {
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .createNewConversation("conv-20977", "20977", EntityGroupType.P2P, MessageEntity.PERSON);
        // A single received "lunch?" message is what the person entry must show as its last
        // message.
        receive(conversation, "20977", "lunch?", 400L << 32);
        RecentConversation_Person entry = new RecentConversation_Person();
        entry.contactId = "20977";
        entry.conversationId = conversation.getConversationId();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("lunch?", entry.getLastMsg(from, 20).toString());

        // The click must start a single chat, meaning ChatFragment_P2P as the "type" extra.
        entry.onClick(from);
        assertEquals(ChatFragment_P2P.class, shadowOf(from).getNextStartedActivity().getSerializableExtra("type"));
    }
}
