/*
 * Builds one RecentConversation for each contact kind by creating a conversation in the SDK and
 * feeding it one received text message. Each entry is then bound in turn to a single
 * SearchContactItemView. The assertions check the type label, whether the number is shown in
 * parentheses, and the last message text. A group hides its number, while the group agent's uri
 * and a person show theirs.
 */
package com.nd.module_im.im.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.bean.RecentConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@RunWith(RobolectricTestRunner.class)
public class SearchContactItemViewTest {

    /**
     * Creates the conversation and makes lastText its latest message. It copies the contact id and
     * the conversation id into the entry; isGroup is true only for the GROUP group type.
     */
    private static RecentConversation entry(String contactId, EntityGroupType groupType, MessageEntity entity,
                                            String lastText) {
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, contactId, groupType, entity);
        TextMessageImpl message = new TextMessageImpl();
        message.setSender(contactId);
        message.setRawMessage(lastText);
        manager.onMessageReceived(conversation, message);
        RecentConversation result = new RecentConversation();
        result.contactId = contactId;
        result.conversationId = conversation.getConversationId();
        result.isGroup = groupType == EntityGroupType.GROUP;
        return result;
    }

    /**
     * Reads a view's text as a String; the cast fails if the id does not belong to a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void labelsGroupsAgentsAndPersonsAndShowsTheLastMessage() {
        SearchContactItemView view = new SearchContactItemView(RuntimeEnvironment.getApplication());

        // The same view is reused for all three updates, so each set of assertions also shows that
        // updateContent overwrites what the previous entry set, for example the number going from
        // GONE to VISIBLE.
        view.updateContent(entry("30501", EntityGroupType.GROUP, MessageEntity.GROUP, "group news"));
        assertEquals("Group", text(view, R.id.tv_contact_type));
        assertEquals(View.GONE, view.findViewById(R.id.tv_contact_no).getVisibility());
        assertEquals("group news", text(view, R.id.tv_contact_additional));

        // the group agent's fixed uri is a system contact, shown with its number
        view.updateContent(entry("281474976720001", EntityGroupType.P2P, MessageEntity.GROUP_AGENT, "invited"));
        assertEquals("System", text(view, R.id.tv_contact_type));
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_contact_no).getVisibility());
        assertEquals("(281474976720001)", text(view, R.id.tv_contact_no));

        view.updateContent(entry("30502", EntityGroupType.P2P, MessageEntity.PERSON, "hi"));
        assertEquals("Person", text(view, R.id.tv_contact_type));
        assertEquals("(30502)", text(view, R.id.tv_contact_no));
        assertEquals("hi", text(view, R.id.tv_contact_additional));
    }
}
