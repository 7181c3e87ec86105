/*
 * Immutable: the uid is set once, and sendMessageNeedReceipt takes a list of these.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

/**
 * A user a sent message wants a receipt from.
 */
public class ReceiptInfo {

    private final String uid;

    public ReceiptInfo(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
