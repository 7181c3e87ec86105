/*
 * Checks that a text message sent through a P2P conversation is handed to the shared IM transport
 * and left pending there. Setup stops IM without signing the user out and installs a message
 * observer, so the send queues the packet instead of starting the IM service. The test then reads
 * the message's status, the transport manager's sending flag and send status, and the encoded send
 * content. The transport layer is one instance shared by every test, so tearDown removes the
 * message from its sending pool.
 */
package nd.sdp.android.im.core.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.im.transportlayer.TransLibMina.MinaTransportLayerManager;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.innnerManager.NotifyMessageLayerObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nd.sdp.android.im.core.im.imCore.codec.manager.IMMessageTransportManager;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/**
 * A message sent in a conversation (as the chat screen sends it) is handed to the IM transport: it
 * waits there as sending, typed as a normal message, until the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationSendTransportTest {

    /**
     * Kept in a field so tearDown can reach it; it stays null if the test fails before the message
     * is built, and tearDown then does nothing.
     */
    private SDPMessageImpl message;

    @After
    public void tearDown() {
        if (message != null) {
            // The transport outlives this test, so without this the message would stay in the
            // pending pool and still read as sending in later tests.
            TransportLayerFactory.getInstance().getMessageTransportOperator().deleteSendingMessage(message);
        }
    }

    @Test
    public void aSentChatMessageGoesToTheTransport() {
        // The transport layer gets Robolectric's application as its context before its manager is
        // fetched and cast below.
        TransportLayerFactory.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // the connection is down but the user did not sign out (an earlier test may have stopped IM)
        ((MinaTransportLayerManager) TransportLayerFactory.getInstance().getTransportManager()).stopIM(false);
        // an observer is set, as a started IM has one, so the send does not start the IM service
        IMMessageTransportManager.getInstance().setMessageObserver(new NotifyMessageLayerObserver());

        IConversation conversation = _IMManager.instance.getConversation("20002", EntityGroupType.P2P);
        message = new SDPMessageImpl();
        message.setRawMessage("hello over the wire");
        message.setContentType("text/plain");
        // Precondition: the message is not pending before the send, so the later true can only
        // come from this send.
        assertFalse(IMMessageTransportManager.getInstance().isMessageSending(message));

        assertTrue(conversation.sendMessage(message));

        assertEquals(MessageStatus.SEND_SENDING, message.getStatus());
        assertTrue(IMMessageTransportManager.getInstance().isMessageSending(message));
        // 0 is the send status the transport gives a message still waiting in its pool (an id it
        // never saw gives 2).
        assertEquals(0, IMMessageTransportManager.getInstance().getMessageSendStatus(message.getLocalMsgID()));
        // For a plain-text message the content put on the wire is the raw text unchanged.
        assertEquals("hello over the wire", message.getSendContent());
    }
}
