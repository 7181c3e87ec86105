/*
 * Opens a burn-after-reading group chat, adds a received text while the screen is shown, and
 * long-presses that row twice. The first press uses the screen's own template, which gives no
 * menu. The second comes after the adapter's menu factory is swapped for one whose text menu has a
 * single mail entry, and choosing that entry must start a mail intent carrying the message text.
 * The row is bound again after the swap and only then pressed.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.viewInterface.chat.longClick.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.MenuItemForward2Email;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnGroupMessageLongClickMenuTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A long press on a chat row (SDPMessageAdapter) shows the entries the row takes from its screen's
 * template: none from the burn group's BurnGroupMessageLongClickMenuTemplate; a template with an
 * entry shows it, and choosing it acts on the row's message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowLongClickMenuTest {

    @Test
    public void longPressShowsTheTemplatesEntriesAndRunsTheChosenOne() throws Exception {
        Group group = new Group(30913);
        group.setGroupName("Secret");
        MyGroups.getInstance().saveLocalGroup(group);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("contactId", "30913");
        intent.putExtra("type", ChatFragment_BurnMsgGroup.class);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        try {
            ChatActivity activity = controller.get();
            ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag("chat");
            TextMessageImpl minutes = new TextMessageImpl();
            minutes.setSender("20913");
            minutes.setRawMessage("minutes of the meeting");
            // The message goes into the conversation the presenter holds, after the screen has
            // opened, so the list has to pick it up while it is shown.
            IMSDKInstanceHolder.INSTANCE.getConversationManager()
                    .onMessageReceived(chat.mPresenter.getConversation(), minutes);
            RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_chat_messages);
            // Waits up to about two seconds for two rows; the text is at position 1.
            for (int i = 0; i < 200 && rv.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(1));
            rv.getAdapter().bindViewHolder(row, 1);
            row.itemView.performLongClick();
            // No dialog at all is recorded for the first press, which is how an empty entry list
            // shows here.
            assertNull(ShadowDialog.getLatestDialog());

            // The replacement factory returns a subclass of the burn group's template that
            // overrides only the text menu, so everything else stays as that template does it.
            chat.getAdapter().setMessageLongClickMenuFactory(new IMessageLongClickMenuTemplate.Factory() {
                @Override
                public IMessageLongClickMenuTemplate newTemplate() {
                    return new BurnGroupMessageLongClickMenuTemplate() {
                        @Override
                        public List<IChatListLongClickMenu> createTextMenus(ISDPMessage message) {
                            return Collections.<IChatListLongClickMenu>singletonList(new MenuItemForward2Email());
                        }
                    };
                }
            });
            rv.getAdapter().bindViewHolder(row, 1);
            row.itemView.performLongClick();
            MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
            // The menu has exactly one entry, labelled "Email" by MenuItemForward2Email.
            assertEquals(1, menu.getListView().getAdapter().getCount());
            assertEquals("Email", menu.getListView().getAdapter().getItem(0).toString());
            // The click is dispatched for position 0 with no view, and the main looper is then
            // idled so that the entry's action runs before the started intent is read.
            menu.getListView().performItemClick(null, 0, 0);
            ShadowLooper.idleMainLooper();
            Intent mail = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("minutes of the meeting", mail.getStringExtra(Intent.EXTRA_TEXT));
            // The menu is dismissed before the screen is torn down in finally.
            menu.dismiss();
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
