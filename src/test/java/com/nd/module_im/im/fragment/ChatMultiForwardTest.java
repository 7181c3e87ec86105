/*
 * Two tests open a group chat with two received texts, check both through the fragment's presenter
 * in reverse order, and forward them. The first test follows the picker's intent into
 * SelectContactActivity, picks a person and confirms, then waits for one associate message in that
 * person's conversation whose title and raw content carry both texts in time order. The second
 * sends the texts to mail and reads the text of the started intent. Each test removes the
 * conversations it made, and the first also clears recorded dialogs and the transport's pending
 * packets so that nothing carries into later tests.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.activity.SelectContactActivity;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageParserFactory;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Two messages checked in the group chat (ChatFragment_GroupPresenter on CommonChatFragmentPresenter)
 * go through MultiForwardMessageUtils to the picker (SelectContactActivity); a picked person's
 * conversation gets them, once confirmed, as one associate message (SelectContactManager); by mail,
 * they go in one mail (EmailForwardUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMultiForwardTest {

    @Test
    public void twoCheckedMessagesGoAsOneBundleToThePickedConversation() throws Exception {
        Group group = new Group(30915);
        group.setGroupName("Team");
        MyGroups.getInstance().saveLocalGroup(group);
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation chat = manager.createNewConversation(null, "30915", EntityGroupType.GROUP, MessageEntity.GROUP);
        IConversation target = manager.createNewConversation(null, "20916", EntityGroupType.P2P, MessageEntity.PERSON);
        TextMessageImpl first = text("first line", 1);
        TextMessageImpl second = text("second line", 2);
        manager.onMessageReceived(chat, first);
        manager.onMessageReceived(chat, second);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "30915");
        intent.putExtra("type", ChatFragment_Group.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ActivityController<SelectContactActivity> picker = null;
        try {
            ChatActivity activity = controller.get();
            RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_chat_messages);
            // Waits for three rows, the two messages plus the row before them, polling up to 200
            // times 10 ms apart.
            for (int i = 0; i < 200 && rv.getAdapter().getItemCount() < 3; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            ChatFragment_Group fragment = (ChatFragment_Group) activity.getSupportFragmentManager().findFragmentByTag("chat");
            // The messages are checked as second then first, so the order assertions below show
            // that the forward puts them back in time order rather than in check order.
            fragment.mPresenter.setMultiCheckList(new ArrayList<ISDPMessage>(Arrays.asList(second, first)));
            fragment.mPresenter.doOnMultiForwardClicked();

            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
            // Writing the intent to a Parcel and reading it back gives the picker only what
            // survives parcelling, as a real start between activities would, so an extra that
            // cannot be parcelled fails the test here.
            Parcel parcel = Parcel.obtain();
            pick.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            pick = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            picker = Robolectric.buildActivity(SelectContactActivity.class, pick).setup();
            // The picker's list is taken as the first child of its content view.
            ListView list = (ListView) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
            int row = 0;
            // Walks the list's items until the one equal to the target id "20916"; that row's view
            // is then built and clicked as a user would, which opens the confirm dialog.
            while (!"20916".equals(list.getAdapter().getItem(row))) {
                row++;
            }
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
            // Only the positive button sends. The message arrives later, which is why the loop
            // below polls up to 500 times 10 ms apart, about five seconds.
            confirm.getActionButton(DialogAction.POSITIVE).performClick();

            List<ISDPMessage> got = target.getEarlierMessages(null, 0);
            for (int i = 0; i < 500 && got.isEmpty(); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
                got = target.getEarlierMessages(null, 0);
            }
            assertEquals(1, got.size());
            IAssociateMessage bundle = (IAssociateMessage) got.get(0);
            // The title is the group's name with the message count in parentheses: "Team" with 2
            // checked messages gives "Team's chat (2)". Decoding the raw message with the parser
            // for its content type yields the same title, so the title is also carried inside the
            // encoded content.
            assertEquals("Team's chat (2)", bundle.getTitle());
            assertEquals("Team's chat (2)", ((IAssociateMessage) MessageParserFactory.instance
                    .getParser(bundle.getContentType()).decodeMessage(bundle.getRawMessage())).getTitle());
            assertTrue(bundle.getRawMessage().contains("first line"));
            // "first line" comes before "second line" in the raw content, although the check list
            // held them the other way round.
            assertTrue(bundle.getRawMessage().indexOf("first line") < bundle.getRawMessage().indexOf("second line"));
            // Once the send is confirmed, the picker finishes itself.
            assertTrue(picker.get().isFinishing());
        } finally {
            // Clears the dialog Robolectric recorded, so that getLatestDialog in a later test does
            // not return this one.
            ShadowDialog.reset();
            if (picker != null) {
                picker.pause().stop().destroy();
            }
            controller.pause().stop().destroy();
            manager.removeConversation(chat);
            manager.removeConversation(target);
            // the bundle sent waits in the transport's send queue (no connection): it goes
            TransportLayerInnerFactory.getInstance().getPendingPacketPool().clear();
        }
    }

    @Test
    public void twoCheckedMessagesGoInOneMail() throws Exception {
        Group group = new Group(30917);
        group.setGroupName("Team");
        MyGroups.getInstance().saveLocalGroup(group);
        ConversationManager manager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
        IConversation chat = manager.createNewConversation(null, "30917", EntityGroupType.GROUP, MessageEntity.GROUP);
        TextMessageImpl first = text("first line", 1);
        TextMessageImpl second = text("second line", 2);
        manager.onMessageReceived(chat, first);
        manager.onMessageReceived(chat, second);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "30917");
        intent.putExtra("type", ChatFragment_Group.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity activity = controller.get();
            RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_chat_messages);
            for (int i = 0; i < 200 && rv.getAdapter().getItemCount() < 3; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            ChatFragment_Group fragment = (ChatFragment_Group) activity.getSupportFragmentManager().findFragmentByTag("chat");
            fragment.mPresenter.setMultiCheckList(new ArrayList<ISDPMessage>(Arrays.asList(second, first)));
            fragment.mPresenter.doOnMultiForward2EmailClicked();

            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The two texts are joined by one newline with the earlier message first, although
            // they were checked in the reverse order.
            assertEquals("first line\nsecond line", mail.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            controller.pause().stop().destroy();
            manager.removeConversation(chat);
        }
    }

    /**
     * Builds a received text from the same sender, with its time set to the given second shifted
     * into the upper 32 bits: second 1 gives 4294967296 and second 2 gives 8589934592, so the
     * second message sorts after the first.
     */
    private static TextMessageImpl text(String text, long second) {
        TextMessageImpl message = new TextMessageImpl();
        message.setSender("20915");
        message.setRawMessage(text);
        message.setTime(second << 32);
        message.setStatus(MessageStatus.RECEIVED);
        return message;
    }
}
