/*
 * Feeds two rich messages into a P2P conversation through the SDK's ConversationManager, then
 * opens ChatActivity on that conversation and binds its list rows by hand. The first row must be a
 * ChatItemView_Rich. Its text keeps the two lines of the HTML but drops the tags and the image.
 * The second message is flagged as successfully recalled and must render as a tip row.
 */
package com.nd.module_im.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Rich;
import com.nd.module_im.im.widget.chat_listitem.ChatListItemView_Tip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.RichMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;

/** The chat's rows read their messages through MessageUtils. */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {

    private static RichMessageImpl rich(String html) {
        RichMessageImpl message = new RichMessageImpl();
        message.setSender("20961");
        message.setRawMessage(html);
        return message;
    }

    /**
     * Creates and binds a holder directly through the adapter, so a row can be read without laying
     * out the RecyclerView. The view type for the position decides which item view class is built.
     */
    private static View rowAt(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void aRichMessageShowsItsTextAndARecalledOneATip() {
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, "20961", EntityGroupType.P2P,
                MessageEntity.PERSON);
        manager.onMessageReceived(conversation, rich("<p>Line <b>one</b>\nLine two<img src=\"x.png\"/></p>"));
        RichMessageImpl recalled = rich("<p>gone</p>");
        recalled.setRecallFlag(RecallFlag.RECALL_SUCCESS.getValue());
        manager.onMessageReceived(conversation, recalled);

        // ChatActivity receives the contact id, the conversation id and the fragment class to show
        // as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "20961");
        intent.putExtra("conversationId", conversation.getConversationId());
        intent.putExtra("type", ChatFragment_P2P.class);
        RecyclerView rv = (RecyclerView) Robolectric.buildActivity(ChatActivity.class, intent).setup().get()
                .findViewById(R.id.rv_chat_messages);
        View row = rowAt(rv, 0);
        assertTrue(row instanceof ChatItemView_Rich);
        assertEquals("Line one\nLine two",
                ((TextView) row.findViewById(R.id.tv_chatcontent_send)).getText().toString().replaceAll(" *\n *", "\n").trim());
        // Only instanceof is checked here, so any subclass of the tip item also passes.
        assertTrue(rowAt(rv, 1) instanceof ChatListItemView_Tip);
    }
}
