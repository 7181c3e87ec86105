/*
 * Checks the notification text that ContentSupplierFactory builds for a received text message. A
 * plain message is shown as its sender, a full-width colon and its body. A message carrying the
 * received-recall flag is replaced by the im_chat_recall_other string, formatted with the sender.
 */
package com.nd.module_im.im.messageDisplay;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nd.module_im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;

@RunWith(RobolectricTestRunner.class)
public class ContentSupplierFactoryTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private static TextMessageImpl received(String body) {
        TextMessageImpl message = new TextMessageImpl();
        message.setSender("20951");
        message.setConversationId("p2p-20951");
        message.setRawMessage(body);
        return message;
    }

    /**
     * Looks up the supplier for the message and blocks on the first emission of its notification
     * observable. That CharSequence is turned into a String, so the assertions compare plain text
     * rather than spans.
     */
    private String notificationText(TextMessageImpl message) {
        return ContentSupplierFactory.INSTANCE.getContentSupplier(message)
                .getContentForNotificationObservable(mContext, message).toBlocking().first().toString();
    }

    @Test
    public void aReceivedTextNotifiesWithItsSenderAndARecalledOneWithTheRecallText() {
        assertEquals("20951：see you at nine", notificationText(received("see you at nine")));

        TextMessageImpl recalled = received("see you at nine");
        recalled.setRecallFlag(RecallFlag.RECALL_RECEIVED.getValue());
        assertEquals(mContext.getString(R.string.im_chat_recall_other, "20951"), notificationText(recalled));
    }
}
