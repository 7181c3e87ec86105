/*
 * Immutable value object: both fields are set once in the constructor and only read afterwards,
 * and nothing checks uid for null; markDeliveredConvMessage takes a list of these.
 */
package com.nd.sdp.im.transportlayer.aidl.instream;

/**
 * One conversation message to mark delivered: its id and its sender.
 */
public class ConvMsgInfo {

    private final long msgId;
    private final String uid;

    public ConvMsgInfo(long msgId, String uid) {
        this.msgId = msgId;
        this.uid = uid;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getUid() {
        return uid;
    }
}
