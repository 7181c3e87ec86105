package com.nd.sdp.im.transportlayer.aidl.instream;

import com.nd.sdp.im.transportlayer.codec.IMessage;

/**
 * A message handed to the transport layer to send; send results are reported with it.
 */
public abstract class BaseSdpMessage implements IMessage {
}
