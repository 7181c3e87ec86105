/*
 * Sends a message through IMMessageTransportManager while the transport layer is disconnected and
 * checks that it is queued, not lost. The manager reports the message as sending, and send status
 * 0 for its local id and 2 for an id it never received. Deleting the message through the
 * transport's message operator takes it out of the pending pool, and after that the manager no
 * longer reports it as sending.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IM layer's transport manager hands a message to the transport layer: with no connection up
 * the packet waits in the pending pool for the next one, and the message reads as sending until
 * the app deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMessageTransportManagerTest {

    @Test
    public void aMessageSentWhileOfflineWaitsForTheNextConnection() {
        TransportLayerFactory.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // Precondition: with no connection up, the send below can only queue the packet.
        assertEquals(IMConnectionLayerStatus.Disconnected,
                TransportLayerFactory.getInstance().getTransportManager().getConnectionStatus());
        // A hand-built message with fixed fields; its local id "local-queued" is the key the
        // send-status lookups below use.
        BaseSdpMessage message = new BaseSdpMessage() {
            public int getSeq() { return 0; }
            public long getMsgId() { return 0; }
            public long getInboxMsgId() { return 0; }
            public long getTime() { return System.currentTimeMillis(); }
            public String getConversationId() { return "conv-2"; }
            public int getQosFlag() { return 0; }
            public String getContentType() { return "text/plain"; }
            public int getResend() { return 0; }
            // Resend changes are dropped here, since the test never checks resends.
            public void setResendAndSave(int nResend) { }
            public String getSendContent() { return "queued text"; }
            public boolean isNeedFeedback() { return true; }
            public String getLocalMsgID() { return "local-queued"; }
            public String getRawMessage() { return "queued text"; }
            public long getMsgSeq() { return 2; }
        };

        IMMessageTransportManager manager = IMMessageTransportManager.getInstance();
        // The send reports success even though nothing went out: queuing counts as accepted.
        assertTrue(manager.sendMessage(message));

        assertTrue(manager.isMessageSending(message));
        assertEquals(0, manager.getMessageSendStatus("local-queued"));
        // 2 is what the manager gives for a local id it holds no packet for.
        assertEquals(2, manager.getMessageSendStatus("never-sent"));

        // the app deletes it before it went out: it leaves the pool
        TransportLayerFactory.getInstance().getMessageTransportOperator().deleteSendingMessage(message);
        // Deletion is keyed on the same message, so after it the manager finds nothing pending for
        // it.
        assertFalse(manager.isMessageSending(message));
    }
}
