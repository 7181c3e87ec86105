/*
 * Base of every outgoing request. The constructor checks and fixes its priority, sequence, timeout
 * and retry limit. Subclasses supply encode and the answer and timeout hooks, which the sending
 * connection uses to wait and retry.
 */
package com.nd.sdp.im.transportlayer.connection.base;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.SynWseq;
import com.nd.sdp.im.transportlayer.protocol.packet;

/**
 * A request the connection sends: its priority, its sequence (taken at creation), how long it
 * waits for an answer and how often it is retried.
 */
public abstract class PacketRequest {

    private final IMSMessageLevel priority;
    private final int seq;
    private final int timeoutMillis;
    private final int maxRetryTimes;
    private long createTime;

    /**
     * @param timeoutSeconds seconds to wait for the answer; with maxRetryTimes, must be positive
     */
    protected PacketRequest(IMSMessageLevel priority, int timeoutSeconds, int maxRetryTimes) {
        // All three arguments are checked before any field is set, so a rejected request never
        // takes a sequence number.
        if (priority == null || timeoutSeconds <= 0 || maxRetryTimes <= 0) {
            throw new IllegalArgumentException("PacketRequest construction input argument error");
        }
        this.priority = priority;
        // Stored in milliseconds, so 15 seconds becomes 15000.
        this.timeoutMillis = timeoutSeconds * 1000;
        this.maxRetryTimes = maxRetryTimes;
        this.seq = SynWseq.getWseq();
    }

    public int getSeq() {
        return seq;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * True when the request waits for an answer from the server.
     */
    public boolean needsAck() {
        // Always true here; a subclass can override it to send without waiting for an answer.
        return true;
    }

    /**
     * The bytes to send.
     */
    public abstract byte[] encode();

    public abstract void onResponse(packet packet);

    public abstract void onTimeout();
}
