/*
 * Checks that the email long-click item turns a received chat message into a send-to mail intent,
 * and starts nothing when the message has the burn flag set. A helper builds a text message from
 * one sender and hands it to the conversation manager, so the item is given a message received in
 * a live one-to-one conversation. The test removes that conversation at the end so later tests
 * start without it.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.core.IMSDKInstanceHolder;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

@RunWith(RobolectricTestRunner.class)
public class MenuItemForward2EmailTest {

    /**
     * Sets the sender id, raw text and burn flag before delivery, because the item reads them from
     * the message it is given. The same sender id shows up again in the mail subject.
     */
    private static TextMessageImpl received(IConversation conversation, String text, boolean burn) {
        TextMessageImpl message = new TextMessageImpl();
        message.setSender("20951");
        message.setRawMessage(text);
        message.setBurn(burn);
        IMSDKInstanceHolder.INSTANCE.getConversationManager().onMessageReceived(conversation, message);
        return message;
    }

    @Test
    public void forwardsAChatMessageByMailButNotABurntOne() {
        IConversation conversation = _IMManager.instance.getConversation("20951", EntityGroupType.P2P);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuItemForward2Email item = new MenuItemForward2Email();
        assertEquals("Email", item.getLabel(activity));

        item.onClick(activity, received(conversation, "minutes of the meeting", false));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("minutes of the meeting", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The subject pairs a fixed prefix with the sender id, here 20951, rather than with the
        // message text.
        assertEquals("Chat with 20951", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        item.onClick(activity, received(conversation, "burn me", true));
        // A burn message starts no activity, so the queue of started intents is empty and returns
        // null.
        assertNull(shadowOf(activity).getNextStartedActivity());
        IMSDKInstanceHolder.INSTANCE.getConversationManager().removeConversation(conversation);
    }
}
