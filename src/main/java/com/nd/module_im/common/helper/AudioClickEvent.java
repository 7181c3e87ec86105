package com.nd.module_im.common.helper;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A click on an audio message whose file is on the disk: which message, and the file to play.
 */
public class AudioClickEvent {
    private final String localMsgId;
    private final String path;
    private ISDPMessage message;

    public AudioClickEvent(String localMsgId, String path) {
        this.localMsgId = localMsgId;
        this.path = path;
    }

    public void setMessage(ISDPMessage message) {
        this.message = message;
    }
}
