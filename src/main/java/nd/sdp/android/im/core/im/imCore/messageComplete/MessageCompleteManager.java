/*
 * A singleton state machine driven by transport callbacks. startCompleteMessages asks for the
 * first page, and each page result calls continueCompleteMessages, which asks for the next page or
 * stops. notifyCompleteFailed parks the start of the page in flight, and pendingComplete resumes
 * from it. mCompleting makes page results that arrive when no completion is running do nothing.
 */
package nd.sdp.android.im.core.im.imCore.messageComplete;

import android.util.Log;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;

/**
 * Completes the inbox after the offline messages came: pages of inbox messages are asked below
 * the newest one, each page below the smallest id of the one before, until a page is empty or
 * reaches a message this client handled already. A completion that failed starts again from where
 * it stopped at the next sign-in.
 */
public enum MessageCompleteManager {
    INSTANCE;

    private static final String TAG = "messageComplete";
    static final int PAGE_SIZE = 20;

    private volatile long mLoginTime;
    private volatile boolean mCompleting;
    /**
     * -1 means no page is in flight.
     */
    private volatile long mNextStart = -1;
    /**
     * -1 means nothing to resume; pendingComplete reads and clears it once.
     */
    private volatile long mFailedStart = -1;

    /** The server's time of the latest sign-in. */
    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    /** Starts again a completion that failed before this sign-in. */
    public void pendingComplete() {
        long start = mFailedStart;
        mFailedStart = -1;
        if (start > 0) {
            startCompleteMessages(start);
        }
    }

    /** Starts completing below (and with) this inbox id, the newest of the offline messages. */
    public void startCompleteMessages(long maxInboxMsgId) {
        // Zero, negative or Long.MAX_VALUE give no real newest message to start below.
        if (maxInboxMsgId <= 0 || maxInboxMsgId == Long.MAX_VALUE) {
            return;
        }
        mCompleting = true;
        request(maxInboxMsgId);
    }

    /**
     * A page came, whose smallest inbox id (and its time) is given; Long.MAX_VALUE for an empty
     * page.
     */
    public void continueCompleteMessages(long minInboxMsgId, long msgTime) {
        if (!mCompleting) {
            return;
        }
        // Stops on an empty page, at the lowest ids, or when the id just below the page is already
        // in the inbox table; e.g. a page down to 981 stops if 980 was recorded, else the next
        // page is asked from 980.
        if (minInboxMsgId == Long.MAX_VALUE || minInboxMsgId <= 1 || InboxDbOperator.exist(minInboxMsgId - 1)) {
            Log.d(TAG, "complete done at " + minInboxMsgId + ", login time " + mLoginTime);
            mCompleting = false;
            mNextStart = -1;
            return;
        }
        request(minInboxMsgId - 1);
    }

    /** The page asked last did not come: the completion waits for the next sign-in. */
    public void notifyCompleteFailed() {
        // With no page in flight mNextStart is -1, so nothing resumes later.
        mFailedStart = mNextStart;
        mCompleting = false;
    }

    private void request(long startInboxId) {
        mNextStart = startInboxId;
        TransportLayerFactory.getInstance().getMessageTransportOperator().getInboxMessage(startInboxId, PAGE_SIZE);
    }
}
