/*
 * Shows the recent-conversation list in a bare host activity and checks the row of a one-person
 * conversation: its last message text, its unread count and name, the toolbar title, and the row
 * following a message received while the list is open. A second test uses the toolbar's menu item
 * to mark everything read. Each test creates its conversation in mManager, and rowOf polls the
 * list until that conversation's row shows an expected text. tearDown destroys the host and
 * removes the conversation after every test.
 */
package com.nd.module_im.im.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.im.widget.RecentContactItemView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.conversation.ConversationManager;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

@RunWith(RobolectricTestRunner.class)
public class RecentContactFragmentTest {

    /** A screen that shows the recent list and takes its toolbar, as the list's host does. */
    public static class Host extends AppCompatActivity implements RecentContactFragment.RecentContactUIInterface {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the fragment's views inflate with the
            // module's theme.
            setTheme(R.style.im_chat_IMModuleTheme);
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            // The container needs an id for the fragment transaction to add into; generateViewId
            // gives one that does not clash with resource ids.
            content.setId(View.generateViewId());
            setContentView(content);
            // commitNow adds the fragment synchronously, so its views, such as the list and the
            // toolbar, exist once setup returns.
            getSupportFragmentManager().beginTransaction()
                    .add(content.getId(), new RecentContactFragment(), RecentContactFragment.TAG).commitNow();
        }

        @Override
        public void setBoolBar(Toolbar toolbar) {
            // The fragment passes its toolbar through this callback, and the host installs it as
            // the support action bar.
            setSupportActionBar(toolbar);
        }
    }

    private final ConversationManager mManager = IMSDKInstanceHolder.INSTANCE.getConversationManager();
    private IConversation mConversation;
    private ActivityController<Host> mController;

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        // Runs after every test, whether it passed or not; removing the conversation keeps this
        // test's messages from being left behind for the next test, which uses the same contact
        // id.
        mManager.removeConversation(mConversation);
    }

    private void receive(String text, long seconds) {
        TextMessageImpl message = new TextMessageImpl();
        message.setSender("20951");
        message.setRawMessage(text);
        // The time holds the seconds in its upper 32 bits: a value of 1 gives 4294967296, and each
        // later second adds 2^32, so now + 1 sorts after now.
        message.setTime(seconds << 32);
        mManager.onMessageReceived(mConversation, message);
    }

    /** The row of the test's conversation once the list shows it, within five seconds. */
    private RecentContactItemView rowOf(RecyclerView rv, String expectedText) {
        // Waits up to five seconds, idling the main looper on each pass and sleeping 20 ms between
        // passes.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            RecyclerView.Adapter adapter = rv.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                int type = adapter.getItemViewType(i);
                // Each position gets a fresh holder of its view type, bound by hand; holders of
                // other row types are skipped.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, type);
                if (!(holder instanceof RecentContactItemView)) {
                    continue;
                }
                adapter.bindViewHolder(holder, i);
                RecentContactItemView row = (RecentContactItemView) holder;
                TextView content = (TextView) row.itemView.findViewById(R.id.tv_recent_content);
                // Both the conversation id and the shown text must match, so a pass that still
                // shows the previous message keeps waiting.
                if (row.getConversation().getConversationId().equals(mConversation.getConversationId())
                        && expectedText.equals(content.getText().toString())) {
                    return row;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt stops the wait and falls through to the failure below.
                break;
            }
        }
        throw new AssertionError("the list does not show \"" + expectedText + "\"");
    }

    @Test
    public void listsTheConversationWithItsLastMessageAndUnreadCountAndFollowsNewMessages() {
        mConversation = mManager.createNewConversation(null, "20951", EntityGroupType.P2P, MessageEntity.PERSON);
        // Seconds since the epoch, which receive shifts into the message time.
        long now = System.currentTimeMillis() / 1000;
        receive("see you at nine", now);

        mController = Robolectric.buildActivity(Host.class).setup();
        Host host = mController.get();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.lv_recent_contact);
        RecentContactItemView row = rowOf(rv, "see you at nine");
        TextView unread = (TextView) row.itemView.findViewById(R.id.tv_recent_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // One received message gives one unread.
        assertEquals("1", unread.getText().toString());
        assertEquals("20951", ((TextView) row.itemView.findViewById(R.id.tv_recent_name)).getText().toString());
        CharSequence title = ((Toolbar) host.findViewById(R.id.toolbar)).getTitle();
        // The title must start with the chat tab's text followed by an opening parenthesis; the
        // assertion's message is the actual title, so a failure shows it.
        assertTrue(String.valueOf(title), String.valueOf(title).startsWith(host.getString(R.string.im_chat_tab_chat) + "("));

        // a new message comes in while the list is shown: the row follows it
        receive("or at ten", now + 1);
        // The same conversation's row now shows the new text and counts two unread.
        row = rowOf(rv, "or at ten");
        assertEquals("2", ((TextView) row.itemView.findViewById(R.id.tv_recent_unread)).getText().toString());
    }

    @Test
    public void theTitleButtonOfTheChatListPageMarksEveryConversationRead() {
        mConversation = mManager.createNewConversation(null, "20951", EntityGroupType.P2P, MessageEntity.PERSON);
        receive("see you at nine", System.currentTimeMillis() / 1000);
        mController = Robolectric.buildActivity(Host.class).setup();
        Host host = mController.get();
        RecyclerView rv = (RecyclerView) host.findViewById(R.id.lv_recent_contact);
        rowOf(rv, "see you at nine");

        // the chat_list page shows the all-read button (im_recent_all_readed_visible) in the title
        assertTrue(shadowOf(host).clickMenuItem(R.id.chat_menu_contact));
        assertEquals(0, mConversation.getUnreadCount());
        RecentContactItemView row = rowOf(rv, "see you at nine");
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_recent_unread).getVisibility());
    }
}
