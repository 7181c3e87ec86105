// Stand-in for the maker's trantor socket library (com.nd.sdp.lib.trantor.codec), not served by any registry.
package com.nd.sdp.lib.trantor.codec;

/**
 * The header of a packet the trantor connection read: whether it is well formed, its own length
 * and the length of the body that follows it.
 */
public interface IPacketHeader {

    boolean isValid();

    int getHeaderLength();

    int getContentLength();
}
