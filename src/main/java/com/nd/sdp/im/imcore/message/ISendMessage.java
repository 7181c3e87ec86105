package com.nd.sdp.im.imcore.message;

import com.nd.sdp.im.transportlayer.codec.IMessage;

/**
 * A message the IM core sends (or acks, marks read, recalls, burns) through the transport layer.
 */
public interface ISendMessage extends IMessage {
}
