/*
 * Checks how the public-account receiver from MessageReceiverFactory places offline messages. When
 * an account is saved locally with a conversation id, a message for that conversation goes into a
 * conversation whose chatter is the account's URI, and the message can be read back from it. A
 * message for a conversation id no saved account has is not placed, and no conversation is created
 * for it.
 */
package nd.sdp.android.im.core.im.imCore.messageReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageOrigin;

/**
 * A public account's message goes into the conversation with the account the user follows; an
 * offline one from an account not known yet waits until the accounts are synchronised.
 */
@RunWith(RobolectricTestRunner.class)
public class PspMessageReceiverTest {

    /**
     * Builds a text message from a fixed public-account sender; only the conversation id and
     * origin vary.
     */
    private static TextMessageImpl message(String convId, MessageOrigin origin) {
        TextMessageImpl message = new TextMessageImpl();
        message.setConversationId(convId);
        message.setSender("281474976730001");
        message.setRawMessage("today's news");
        message.setMessageOrigin(origin);
        return message;
    }

    @Test
    public void aFollowedAccountsMessageGoesIntoItsConversation() {
        OfficialAccountDetail account = new OfficialAccountDetail();
        account.setUri(7301L);
        account.setPsp_name("Campus radio");
        account.setConv_id("psp-conv-7301");
        // Saving the account is what lets the receiver map psp-conv-7301 to account 7301.
        OfficialAccountWrapper.saveOfficialAccount(account);
        IMessageReceiver receiver = MessageReceiverFactory.INSTANCE.getMessageReceiver(MessageEntity.PUBLIC_NUMBER);

        receiver.onReceiveMessage(message("psp-conv-7301", MessageOrigin.OFFLINE), null);
        IConversation conversation = _IMManager.instance.getConversation("psp-conv-7301");
        // The chatter is the account's URI as a string, not the message's sender.
        assertEquals("7301", conversation.getChatterURI());
        // Asks for the one most recent message from the start and reads back the text just
        // received.
        assertEquals("today's news", conversation.getEarlierMessages(null, 1).get(0).getRawMessage());

        receiver.onReceiveMessage(message("psp-conv-unknown", MessageOrigin.OFFLINE), null);
        // No saved account has this conversation id, so the offline message creates no
        // conversation.
        assertNull(_IMManager.instance.getConversation("psp-conv-unknown"));
    }
}
