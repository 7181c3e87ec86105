package com.nd.sdp.im.transportlayer.cache;

/**
 * The store of packets kept across connections; the build's callers only create it.
 */
public interface ICachedPacketOperator {
}
