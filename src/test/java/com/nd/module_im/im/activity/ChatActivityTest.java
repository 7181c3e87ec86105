/*
 * Drives ChatActivity against the real conversation manager singleton. A P2P case shows a received
 * message, clears the unread count, sends typed text and then shows a message that arrives later.
 * A group case opens a chat with no conversation id, and a burn-mode case sends a picture through
 * the camera action. The helpers build received text messages, build the intent extras
 * ChatActivity reads, and read a row's text by binding a view holder directly.
 */
package com.nd.module_im.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Builds an incoming text message that is not yet attached to any conversation; the test then
     * hands it to onMessageReceived.
     */
    private static TextMessageImpl received(String sender, String text) {
        TextMessageImpl message = new TextMessageImpl();
        message.setSender(sender);
        message.setRawMessage(text);
        // the server's time of the message (seconds in the high 32 bits, as a sent one takes)
        message.setTime((System.currentTimeMillis() / 1000) << 32);
        return message;
    }

    /**
     * These four extras are what every test here passes to ChatActivity. conversationId may be
     * null, as in the group case, and type is the fragment class the chat should use.
     */
    private static Intent chatIntent(String contactId, String conversationId, String name, Class<?> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", contactId);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * The RecyclerView is given a size of 480x800, then a holder is created for the position's
     * view type and bound by hand. This lets the text be read at any position, whether or not the
     * list has attached that row. Both received and sent rows are read from tv_chatcontent_send.
     */
    private static String textAt(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_chatcontent_send)).getText().toString();
    }

    @Test
    public void showsTheConversationsMessagesAndSendsTypedText() {
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        // The conversation is created with a null id; the id it then reports is the one passed to
        // the activity.
        IConversation conversation = manager.createNewConversation(null, "20901", EntityGroupType.P2P, MessageEntity.PERSON);
        // One unread incoming message exists before the screen opens, so the later assertions can
        // check that it is displayed and that it is marked read.
        manager.onMessageReceived(conversation, received("20901", "hello there"));
        final List<ISDPMessage> sent = new ArrayList<>();
        // Every message the manager emits as sent is collected here, so the test can check that
        // one click sends exactly once.
        manager.getSentMessages().subscribe(new Action1<ISDPMessage>() {
            @Override
            public void call(ISDPMessage message) {
                sent.add(message);
            }
        });

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                chatIntent("20901", conversation.getConversationId(), "Alice", ChatFragment_P2P.class)).setup().get();
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_chat_title)).getText().toString());
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_chat_messages);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("hello there", textAt(rv, 0));
        // Opening the chat must bring the unread count from 1, the one received message, down to
        // 0.
        assertEquals(0, conversation.getUnreadCount());

        EditText input = (EditText) activity.findViewById(R.id.et_chat_input);
        input.setText("hi Alice");
        // A click on send must add the text as a second row, empty the input, emit one sent
        // message and make it the newest message in the conversation.
        activity.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("hi Alice", textAt(rv, 1));
        assertEquals("", input.getText().toString());
        assertEquals(1, sent.size());
        assertEquals("hi Alice", ((ITextMessage) conversation.getEarlierMessages(null, 1).get(0)).getText());

        // This message arrives while the screen is open; it appears as the third row only after
        // the main looper has been drained.
        manager.onMessageReceived(conversation, received("20901", "how are you"));
        ShadowLooper.idleMainLooper();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("how are you", textAt(rv, 2));
    }

    @Test
    public void opensAGroupChatOnANewConversation() {
        // With no conversation id in the intent, opening the activity must leave a GROUP
        // conversation for "30901" that getConversationByUri can find.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                chatIntent("30901", null, "Team", ChatFragment_Group.class)).setup().get();
        IConversation conversation = IMSDKInstanceHolder.INSTANCE.getConversationManager()
                .getConversationByUri("30901", EntityGroupType.GROUP);
        assertTrue(conversation != null);
        assertEquals(MessageEntity.GROUP, conversation.getChatterEntity());
        ((EditText) activity.findViewById(R.id.et_chat_input)).setText("hello team");
        activity.findViewById(R.id.btn_chat_send).performClick();
        // The single typed message must be the only message stored in the new group conversation.
        assertEquals(1, conversation.getEarlierMessages(null, 0).size());
    }

    @Test
    public void burnBarSendsThePictureTheCameraTook() throws Exception {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                chatIntent("20902", null, "Dan", ChatFragment_P2P.class)).setup().get();
        // The chat fragment is looked up by its "chat" tag.
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("chat");
        // The burn-mode bottom menus are built for contact "20902" from the fragment's own bottom
        // view, and at least one of them must be a CameraFunction.
        java.util.List<com.nd.android.sdp.im_plugin_sdk.IBottomFunction> menus =
                new com.nd.module_im.viewInterface.burn.BurnBottomFactory(chat.getBottomView(),
                        new com.nd.module_im.viewInterface.burn.DefaultBurnModeManager("20902", null))
                        .getMenus(chat.getConversation());
        boolean hasCamera = false;
        for (com.nd.android.sdp.im_plugin_sdk.IBottomFunction menu : menus) {
            hasCamera |= menu instanceof com.nd.module_im.viewInterface.chat.bottomMenu.CameraFunction;
        }
        assertTrue(hasCamera);

        // The temporary file stands in for a captured photo and is deleted on exit. The camera
        // action is called directly with the file's Uri, and the result must be one picture
        // message whose raw message is the file name.
        java.io.File picture = java.io.File.createTempFile("chat", ".jpg");
        picture.deleteOnExit();
        chat.getBottomView().getCameraAction().call(android.net.Uri.fromFile(picture));
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_chat_messages);
        assertEquals(1, rv.getAdapter().getItemCount());
        ISDPMessage sent = chat.getConversation().getEarlierMessages(null, 1).get(0);
        assertTrue(sent instanceof nd.sdp.android.im.sdk.im.message.IPictureMessage);
        assertEquals(picture.getName(), sent.getRawMessage());
    }
}
