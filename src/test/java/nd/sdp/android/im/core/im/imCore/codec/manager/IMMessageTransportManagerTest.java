/*
 * Both tests go through the IMMessageTransportManager singleton to the transport layer's
 * singletons while no connection is up. The second test uses reflection to swap the inner
 * factory's pending pool for a subclass whose getPendingPoolCopy runs another send on a separate
 * thread before returning its snapshot. That makes a new packet join the pool after the delete has
 * copied it. The original pool is put back in a finally block, because the singletons outlive the
 * test.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.aidl.instream.BaseSdpMessage;
import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.container.SDPPendingPacketPool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The IM layer's transport manager hands a message to the transport layer: with no connection up
 * the packet waits in the pending pool for the next one, and the message reads as sending until
 * the app deletes it; a message that another thread sends meanwhile stays in the pool.
 */
@RunWith(RobolectricTestRunner.class)
public class IMMessageTransportManagerTest {

    @Test
    public void aMessageSentWhileOfflineWaitsForTheNextConnection() {
        // The application context is set before the transport manager is read.
        TransportLayerFactory.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // This precondition ensures that the packet cannot go out and has to stay in the pending
        // pool.
        assertEquals(IMConnectionLayerStatus.Disconnected,
                TransportLayerFactory.getInstance().getTransportManager().getConnectionStatus());
        BaseSdpMessage message = message("local-queued");

        IMMessageTransportManager manager = IMMessageTransportManager.getInstance();
        // Sending reports true even with no connection, because the packet is queued.
        assertTrue(manager.sendMessage(message));

        assertTrue(manager.isMessageSending(message));
        assertEquals(0, manager.getMessageSendStatus("local-queued"));
        // A queued id reads 0, while an id that was never sent reads 2.
        assertEquals(2, manager.getMessageSendStatus("never-sent"));

        // the app deletes it before it went out: it leaves the pool
        TransportLayerFactory.getInstance().getMessageTransportOperator().deleteSendingMessage(message);
        assertFalse(manager.isMessageSending(message));
    }

    @Test
    public void aMessageSentWhileAnotherIsDeletedStaysQueued() throws Exception {
        TransportLayerFactory.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        final IMMessageTransportManager manager = IMMessageTransportManager.getInstance();
        final BaseSdpMessage deleted = message("local-deleted");
        final BaseSdpMessage sent = message("local-sent");
        // The thread is kept in an array so that both the anonymous pool and the test body can
        // reach it.
        final Thread[] sender = new Thread[1];
        // another thread sends a message just after the delete has copied the pending pool
        Object pool = ReflectionHelpers.getField(TransportLayerInnerFactory.getInstance(), "mPendingPacketPool");
        ReflectionHelpers.setField(TransportLayerInnerFactory.getInstance(), "mPendingPacketPool", new SDPPendingPacketPool() {
            @Override
            public List<SDPBaseSendPacket> getPendingPoolCopy() {
                // The snapshot is taken before the sender starts, so the sent packet is never in
                // the copy the delete works from.
                List<SDPBaseSendPacket> copy = super.getPendingPoolCopy();
                sender[0] = new Thread(new Runnable() {
                    public void run() {
                        manager.sendMessage(sent);
                    }
                });
                sender[0].start();
                try {
                    // Waits at most one second, so the copy comes back after the send has run or
                    // after the timeout.
                    sender[0].join(1000);
                } catch (InterruptedException e) {
                    // The override cannot throw a checked exception, so an interrupt is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
                return copy;
            }
        });
        try {
            assertTrue(manager.sendMessage(deleted));
            TransportLayerFactory.getInstance().getMessageTransportOperator().deleteSendingMessage(deleted);
            // Joining ensures the sender has finished before the pool is checked.
            sender[0].join();
            assertFalse(manager.isMessageSending(deleted));
            // The sent packet must remain queued even though the delete worked from a copy that
            // lacked it.
            assertTrue(manager.isMessageSending(sent));
        } finally {
            ReflectionHelpers.setField(TransportLayerInnerFactory.getInstance(), "mPendingPacketPool", pool);
        }
    }

    /**
     * Builds a message where only the local id varies; every message goes to conversation "conv-2"
     * and asks for feedback.
     */
    private static BaseSdpMessage message(final String localMsgId) {
        return new BaseSdpMessage() {
            public int getSeq() { return 0; }
            public long getMsgId() { return 0; }
            public long getInboxMsgId() { return 0; }
            public long getTime() { return System.currentTimeMillis(); }
            public String getConversationId() { return "conv-2"; }
            public int getQosFlag() { return 0; }
            public String getContentType() { return "text/plain"; }
            public int getResend() { return 0; }
            public void setResendAndSave(int nResend) { }
            public String getSendContent() { return "queued text"; }
            public boolean isNeedFeedback() { return true; }
            public String getLocalMsgID() { return localMsgId; }
            public String getRawMessage() { return "queued text"; }
            public long getMsgSeq() { return 2; }
        };
    }
}
