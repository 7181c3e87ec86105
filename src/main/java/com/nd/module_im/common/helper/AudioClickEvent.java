/*
 * Represents a play request raised by tapping a voice message. setMessage swaps in a callback that
 * marks that message heard once playback starts.
 */
package com.nd.module_im.common.helper;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A click on an audio message whose file is on the disk: which message, and the file to play.
 */
public class AudioClickEvent extends AudioPlayInfo {

    public AudioClickEvent(String localMsgId, String path) {
        super(localMsgId, path);
    }

    public void setMessage(ISDPMessage message) {
        setPlayCallback(message);
    }
}
