package com.nd.sdp.im.transportlayer.protocol;

/**
 * A packet received from the IM server, handed to the request it answers and to the transport
 * state listeners.
 */
public class packet {
}
