/*
 * Sends acks for received messages through one sender, buffering them while no sender is set.
 * ackMessage either passes the ack straight on or queues the inbox id and time; setAckSender
 * installs the sender and flushes the queue in arrival order. The lock guards only the sender and
 * the queue, so the sending itself happens outside it.
 */
package nd.sdp.android.im.core.im.imCore.codec.manager;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * Acks received messages to the server by their inbox ids, through the sender the transport
 * layer sets; acks made before it is set wait and go out when it is.
 */
public enum IMAckPoster {
    INSTANCE;

    /**
     * Sends one ack to the server.
     */
    public interface AckSender {
        void ackInboxMessage(long inboxMsgId, long time);
    }

    private AckSender mSender;
    private final List<long[]> mPending = new ArrayList<>();

    /**
     * Acks the message; one without an inbox id has nothing to ack.
     */
    public void ackMessage(SDPMessageImpl message) {
        if (message == null || message.getInboxMsgId() <= 0) {
            return;
        }
        AckSender sender;
        synchronized (this) {
            sender = mSender;
            if (sender == null) {
                mPending.add(new long[]{message.getInboxMsgId(), message.getTime()});
                return;
            }
        }
        // Sent outside the lock so a slow sender does not hold up other callers.
        sender.ackInboxMessage(message.getInboxMsgId(), message.getTime());
    }

    public void setAckSender(AckSender sender) {
        List<long[]> pending;
        synchronized (this) {
            mSender = sender;
            if (sender == null) {
                return;
            }
            // The queue is copied and cleared under the lock, then sent outside it; setting a null
            // sender only makes later acks queue until a sender is set again.
            pending = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (long[] ack : pending) {
            sender.ackInboxMessage(ack[0], ack[1]);
        }
    }
}
