/*
 * Puts a received text into the file assistant's one-person conversation, opens the chat screen on
 * it through ActivityUtil.getChatIntent, and checks the presenter type, the text of the last row
 * and the title. A click on the title must start FriendDetailActivity for the same id and
 * conversation. Robolectric records that start instead of running it, and the test reads the
 * recorded intent.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.presenter.impl.ChatFragment_FileAssistantPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * The file assistant's chat, driven by ChatFragment_FileAssistantPresenter: its title, its
 * messages, and its detail page from the title.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragment_FileAssistantPresenterTest {

    @Test
    public void showsTheAssistantsMessagesAndOpensItsDetail() throws Exception {
        // The conversation is fetched for this id and given its message before the screen opens,
        // so the screen finds the message already stored when it loads.
        IConversation conversation = _IMManager.instance.getConversation("281474976720003", EntityGroupType.P2P);
        TextMessageImpl note = new TextMessageImpl();
        note.setSender("281474976720003");
        note.setRawMessage("from my desktop");
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        manager.onMessageReceived(conversation, note);

        // The intent is built with ActivityUtil.getChatIntent rather than by hand, so its extras
        // match what that helper produces for this fragment type.
        Intent intent = ActivityUtil.getChatIntent(RuntimeEnvironment.getApplication(), "281474976720003", null, "",
                ChatFragment_FileAssistant.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity activity = controller.get();
            ChatFragment_FileAssistant chat =
                    (ChatFragment_FileAssistant) activity.getSupportFragmentManager().findFragmentByTag("chat");
            assertEquals(ChatFragment_FileAssistantPresenter.class, chat.mPresenter.getClass());
            RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_chat_messages);
            // Waits up to about two seconds for at least two rows; the message is looked for in
            // the last row, whatever rows come before it.
            for (int i = 0; i < 200 && rv.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            // With two rows, last is 1; the holder for that position is created and bound by hand.
            int last = rv.getAdapter().getItemCount() - 1;
            RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(last));
            rv.getAdapter().bindViewHolder(holder, last);
            assertEquals("from my desktop",
                    ((TextView) holder.itemView.findViewById(R.id.tv_chatcontent_send)).getText().toString());
            TextView title = (TextView) activity.findViewById(R.id.tv_chat_title);
            assertEquals(activity.getString(R.string.im_chat_file_assistant), title.getText().toString());

            title.performClick();
            // getNextStartedActivity returns the intent recorded by the click, or null if nothing
            // was started, in which case the next line fails with a NullPointerException.
            Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(FriendDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("281474976720003", detail.getStringExtra("FRIEND_ID"));
            assertEquals(conversation.getConversationId(), detail.getStringExtra("CONVERSATION_ID"));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
