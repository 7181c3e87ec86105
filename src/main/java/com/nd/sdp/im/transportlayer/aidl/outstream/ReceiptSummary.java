/*
 * Immutable pair of a conversation message id and its unread count, passed in lists to
 * onGetConvMsgReceiptSummaryResponse and onConvMsgDelivered.
 */
package com.nd.sdp.im.transportlayer.aidl.outstream;

/**
 * How many receivers of a conversation message have not read it yet.
 */
public class ReceiptSummary {

    private final long convMsgId;
    private final int unreadNum;

    public ReceiptSummary(long convMsgId, int unreadNum) {
        this.convMsgId = convMsgId;
        this.unreadNum = unreadNum;
    }

    public long getConvMsgId() {
        return convMsgId;
    }

    public int getUnreadNum() {
        return unreadNum;
    }
}
