/*
 * Saves a group locally, creates its group conversation with one received text and a mention of
 * the user, then opens the chat screen for it. The checks cover the two rows the list shows, the
 * mention tip, the presenter type, and the title updating when MyGroups announces a name change.
 * The screen is torn down in finally whether or not a check fails.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.presenter.impl.ChatFragment_GroupPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * The group chat screen is driven by ChatFragment_GroupPresenter: the group's messages under the
 * "more" row, the tip of a message that mentions the user, the title following the group's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragment_GroupPresenterTest {

    @Test
    public void showsTheGroupsMessagesTheAtTipAndFollowsTheGroupsName() throws Exception {
        Group group = new Group(30911);
        group.setGroupName("Team");
        MyGroups.getInstance().saveLocalGroup(group);
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, "30911", EntityGroupType.GROUP,
                MessageEntity.GROUP);
        TextMessageImpl hello = new TextMessageImpl();
        hello.setSender("20911");
        hello.setRawMessage("hello team");
        manager.onMessageReceived(conversation, hello);
        // Adds a mention entry through the conversation's IConversationExt_At extra before the
        // screen opens, so the tip checked below comes from what the screen finds when it loads.
        conversation.getExtraInfo(IConversationExt_At.class).addAtMe(new AtMeInfo(7, "20911"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "30911");
        intent.putExtra("type", ChatFragment_Group.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity activity = controller.get();
            RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_chat_messages);
            // Polls up to 200 times, 10 ms apart; the exact count of two checked next is the
            // "more" row at position 0 and the message at position 1.
            for (int i = 0; i < 200 && rv.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(2, rv.getAdapter().getItemCount());
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(1));
            rv.getAdapter().bindViewHolder(holder, 1);
            assertEquals("hello team",
                    ((TextView) holder.itemView.findViewById(R.id.tv_chatcontent_send)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_chat_tip).getVisibility());
            ChatFragment_Group chat = (ChatFragment_Group) activity.getSupportFragmentManager().findFragmentByTag("chat");
            assertEquals(ChatFragment_GroupPresenter.class, chat.mPresenter.getClass());

            group.setGroupName("Team B");
            // The change map names the changed field, "gname", with its new value; the title is
            // read right after this call with no looper idling.
            MyGroups.getInstance().notifyGroupInfoChanged(group, Collections.<String, Object>singletonMap("gname", "Team B"));
            assertEquals("Team B", ((TextView) activity.findViewById(R.id.tv_chat_title)).getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
