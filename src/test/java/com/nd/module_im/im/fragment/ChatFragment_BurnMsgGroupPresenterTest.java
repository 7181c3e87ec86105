/*
 * Opens the chat screen as a burn-after-reading group for a group saved locally and waits for the
 * empty tip. It then checks that the fragment's presenter refuses a file message with a toast and
 * stores nothing, and that text typed and sent through the input stores one message and hides the
 * tip. The finally block tears the screen down whether or not an assertion fails.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.presenter.impl.ChatFragment_BurnMsgGroupPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * The burn-after-reading group chat, driven by ChatFragment_BurnMsgGroupPresenter: a tip while it
 * is empty, files refused, text sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragment_BurnMsgGroupPresenterTest {

    @Test
    public void refusesFilesAndSendsTextDroppingTheEmptyTip() throws Exception {
        Group group = new Group(30912);
        group.setGroupName("Secret");
        // The group is saved locally before the screen opens, because the intent carries only its
        // id as "contactId".
        MyGroups.getInstance().saveLocalGroup(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "30912");
        intent.putExtra("type", ChatFragment_BurnMsgGroup.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity activity = controller.get();
            View emptyTip = activity.findViewById(R.id.tv_chat_empty_tip);
            // Waits up to 200 tries of 10 ms, about two seconds, idling the main looper so that
            // the presenter's posted work can show the tip.
            for (int i = 0; i < 200 && emptyTip.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            ChatFragment_BurnMsgGroup chat =
                    (ChatFragment_BurnMsgGroup) activity.getSupportFragmentManager().findFragmentByTag("chat");
            assertEquals(ChatFragment_BurnMsgGroupPresenter.class, chat.mPresenter.getClass());
            assertEquals(View.VISIBLE, emptyTip.getVisibility());
            IConversation conversation = chat.mPresenter.getConversation();

            FileMessageImpl file = new FileMessageImpl();
            SDPFileImpl report = new SDPFileImpl();
            report.setName("report.pdf");
            file.setFile(report);
            // The file is sent straight through the presenter rather than through the UI, so the
            // check covers the presenter's refusal alone; the toast text and a message count that
            // stays at zero together show that the file went nowhere.
            chat.mPresenter.sendMessage(file);
            assertEquals(activity.getString(R.string.im_chat_burn_msg_group_cant_send_msg), ShadowToast.getTextOfLatestToast());
            assertEquals(0, conversation.getEarlierMessages(null, 0).size());

            ((EditText) activity.findViewById(R.id.et_chat_input)).setText("burn me");
            activity.findViewById(R.id.btn_chat_send).performClick();
            // The count is read right after the click, with no looper idling, and this first
            // stored message is what hides the empty tip.
            assertEquals(1, conversation.getEarlierMessages(null, 0).size());
            assertEquals(View.GONE, emptyTip.getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
