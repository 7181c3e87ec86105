/*
 * Seeds P2P conversations in the SDK's ConversationManager with received messages of each kind. It
 * then opens ChatActivity on them and binds rows through the chat list adapter, checking which
 * item view class each message gets and what it shows. Each test uses its own chatter id, so
 * conversations held by the shared SDK instance do not mix. The tests also tap a burn message to
 * reveal it, follow a forwarded bundle to its own screen, and show a box message both across the
 * row and inside a bubble.
 */
package com.nd.module_im.im.widget.chat_listitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.widget.chat_listitem.burn_item.ChatItemViewBurn_Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageImpl.AssociateMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.BoxMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;

/** A chat shows each kind of received message on its own list item (MessageViewFactory). */
@RunWith(RobolectricTestRunner.class)
public class ChatListItemsTest {

    /**
     * Sender and contact id for the current test. Each test sets it first, because from and
     * openChat read it.
     */
    private String chatter;

    /**
     * Stamps the current chatter as sender and returns the same message with its own type, so
     * callers can go on setting kind-specific fields.
     */
    private <T extends SDPMessageImpl> T from(T message) {
        message.setSender(chatter);
        return message;
    }

    private TextMessageImpl text(String text) {
        TextMessageImpl message = from(new TextMessageImpl());
        message.setRawMessage(text);
        return message;
    }

    /**
     * Builds and binds the holder for one position directly, without layout, so every position can
     * be inspected even when it would be off screen.
     */
    private static View rowAt(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Runs ChatActivity through its full setup with the extras it reads for a P2P chat. The
     * fragment class goes in as a Serializable extra.
     */
    private ChatActivity openChat(IConversation conversation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", chatter);
        intent.putExtra("conversationId", conversation.getConversationId());
        intent.putExtra("type", ChatFragment_P2P.class);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @Test
    public void showsReceivedMessagesOnTheItemsOfTheirKinds() {
        chatter = "20951";
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, chatter, EntityGroupType.P2P,
                MessageEntity.PERSON);
        manager.onMessageReceived(conversation, text("hello"));
        FileMessageImpl file = from(new FileMessageImpl());
        SDPFileImpl report = new SDPFileImpl();
        report.setName("report.pdf");
        report.setFilesize(2048);
        file.setFile(report);
        manager.onMessageReceived(conversation, file);
        LinkMessageImpl link = from(new LinkMessageImpl());
        link.setTitle("Docs");
        link.setSummary("read me");
        link.setUrl("http://127.0.0.1/docs");
        manager.onMessageReceived(conversation, link);
        AudioMessageImpl audio = from(new AudioMessageImpl());
        AudioFileImpl voice = new AudioFileImpl();
        voice.setDuration(5);
        audio.setAudioFile(voice);
        manager.onMessageReceived(conversation, audio);
        // A bare SDPMessageImpl with a content type that no item handles must fall back to the
        // unknown item.
        SDPMessageImpl future = from(new SDPMessageImpl());
        future.setContentType("application/x-future");
        manager.onMessageReceived(conversation, future);
        VideoMessageImpl video = from(new VideoMessageImpl());
        VideoFileImpl clip = new VideoFileImpl();
        clip.setDuration(75);
        video.setFile(clip);
        manager.onMessageReceived(conversation, video);

        RecyclerView rv = (RecyclerView) openChat(conversation).findViewById(R.id.rv_chat_messages);
        // Six messages were received and six rows exist, so no extra rows are added here and each
        // position matches the order the messages were received in.
        assertEquals(6, rv.getAdapter().getItemCount());
        View textRow = rowAt(rv, 0);
        assertTrue(textRow instanceof ChatItemView_Text);
        assertEquals("hello", textOf(textRow, R.id.tv_chatcontent_send));
        View fileRow = rowAt(rv, 1);
        assertTrue(fileRow instanceof ChatItemView_File);
        assertEquals("report.pdf", textOf(fileRow, R.id.tv_chat_file_name));
        // Only the leading digit of the 2048-byte size is checked, so the unit and rounding of the
        // size text are left open.
        assertTrue(textOf(fileRow, R.id.tv_chat_file_size).startsWith("2"));
        View linkRow = rowAt(rv, 2);
        assertTrue(linkRow instanceof ChatItemView_Link);
        assertEquals("Docs", textOf(linkRow, R.id.tv_link_title));
        assertEquals("read me", textOf(linkRow, R.id.tv_link_content));
        // The link has no source set, and its from line stays hidden.
        assertEquals(View.GONE, linkRow.findViewById(R.id.tv_link_from).getVisibility());
        View audioRow = rowAt(rv, 3);
        assertTrue(audioRow instanceof ChatItemView_Audio);
        // Five seconds reads as 5 followed by two single quotes.
        assertEquals("5''", textOf(audioRow, R.id.im_chat_item_voice_duration));
        // A freshly received audio message shows its unread marker.
        assertEquals(View.VISIBLE, audioRow.findViewById(R.id.im_chat_item_voice_unread).getVisibility());
        View unknownRow = rowAt(rv, 4);
        assertTrue(unknownRow instanceof ChatListItemView_Unknown);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.im_chat_unknown_message),
                ((ChatListItemView_Unknown) unknownRow).tipView.getText().toString());
        View videoRow = rowAt(rv, 5);
        assertTrue(videoRow instanceof ChatItemView_Video);
        // 75 seconds is shown as minutes and seconds, 01:15.
        assertEquals("01:15", textOf(videoRow, R.id.tv_chat_video_duration));
    }

    @Test
    public void burnTextShowsOnTapAndARecalledMessageIsATip() {
        chatter = "20952";
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, chatter, EntityGroupType.P2P,
                MessageEntity.PERSON);
        TextMessageImpl burn = text("secret");
        // A burn text hides its body at first: the row shows im_chat_burn_click_to_read in place
        // of secret.
        burn.setBurn(true);
        manager.onMessageReceived(conversation, burn);
        TextMessageImpl recalled = text("oops");
        recalled.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
        manager.onMessageReceived(conversation, recalled);

        RecyclerView rv = (RecyclerView) openChat(conversation).findViewById(R.id.rv_chat_messages);
        View burnRow = rowAt(rv, 0);
        assertTrue(burnRow instanceof ChatItemViewBurn_Text);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.im_chat_burn_click_to_read),
                textOf(burnRow, R.id.tv_chatcontent_send));
        // Clicking contact_ln reveals the body in the same bound row, without rebinding it.
        burnRow.findViewById(R.id.contact_ln).performClick();
        assertEquals("secret", textOf(burnRow, R.id.tv_chatcontent_send));
        // The burn row offers no long-click menu entries; null is passed as the argument.
        assertTrue(((ChatItemViewBurn_Text) burnRow).getLongClickMenus(null).isEmpty());
        // An exact class comparison, so a subclass of ChatListItemView_Tip would fail here, unlike
        // the instanceof check used for the rich message.
        assertTrue(rowAt(rv, 1).getClass() == ChatListItemView_Tip.class);
    }

    @Test
    public void aForwardedBundleOpensItsScreen() {
        chatter = "20953";
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, chatter, EntityGroupType.P2P,
                MessageEntity.PERSON);
        AssociateMessageImpl bundle = from(new AssociateMessageImpl());
        bundle.setTitle("Chat history");
        bundle.setSummary("Alice: hi");
        manager.onMessageReceived(conversation, bundle);

        ChatActivity chat = openChat(conversation);
        View row = rowAt((RecyclerView) chat.findViewById(R.id.rv_chat_messages), 0);
        assertEquals("Chat history", textOf(row, R.id.tv_multi_forward_title));
        row.findViewById(R.id.contact_ln).performClick();
        // Robolectric records the started intent instead of launching it. The test checks the
        // intent's target, then builds that activity from the same intent to read the summary it
        // shows.
        Intent next = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(MultiForwardMsgActivity.class.getName(), next.getComponent().getClassName());
        MultiForwardMsgActivity screen = Robolectric.buildActivity(MultiForwardMsgActivity.class, next).setup().get();
        assertEquals("Alice: hi", ((TextView) screen.findViewById(R.id.tv_multi_forward_msg_summary)).getText().toString());
    }

    @Test
    public void aBoxShowsAcrossTheRowOrInABubble() {
        chatter = "20954";
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation conversation = manager.createNewConversation(null, chatter, EntityGroupType.P2P,
                MessageEntity.PERSON);
        BoxMessageImpl card = from(new BoxMessageImpl());
        // The box content is markup; its text element becomes the first child of the box
        // container.
        card.setRawMessage("<box><text>Meeting at 3</text></box>");
        manager.onMessageReceived(conversation, card);
        BoxMessageImpl bubble = from(new BoxMessageImpl());
        bubble.setRawMessage("<box><text>In a bubble</text></box>");
        // The bubble flag moves the same kind of content from the full-width chat_list_box into
        // the bcMsg container inside the bubble.
        bubble.setDisplayInBubble(true);
        manager.onMessageReceived(conversation, bubble);

        RecyclerView rv = (RecyclerView) openChat(conversation).findViewById(R.id.rv_chat_messages);
        View cardRow = rowAt(rv, 0);
        assertTrue(cardRow instanceof ChatItemView_Box);
        // Without the flag, the box container is visible and the rlBubble layout is hidden.
        assertEquals(View.VISIBLE, cardRow.findViewById(R.id.chat_list_box).getVisibility());
        assertEquals(View.GONE, cardRow.findViewById(R.id.rlBubble).getVisibility());
        assertEquals("Meeting at 3", ((TextView) ((android.view.ViewGroup) cardRow.findViewById(R.id.chat_list_box))
                .getChildAt(0)).getText().toString());
        View bubbleRow = rowAt(rv, 1);
        // With the flag, rlBubble is visible and the text is the first child of bcMsg.
        assertEquals(View.VISIBLE, bubbleRow.findViewById(R.id.rlBubble).getVisibility());
        assertEquals("In a bubble", ((TextView) ((android.view.ViewGroup) bubbleRow.findViewById(R.id.bcMsg))
                .getChildAt(0)).getText().toString());
    }
}
