// Stand-in for the maker's trantor socket library (com.nd.sdp.lib.trantor.codec), not served by any registry.
package com.nd.sdp.lib.trantor.codec;

/**
 * Turns the first bytes of a received packet into its header, so the receive loop knows how long
 * the packet is.
 */
public interface IPacketProcessor {

    IPacketHeader generatePacketHeader(byte[] headerBytes, int headerLength);
}
