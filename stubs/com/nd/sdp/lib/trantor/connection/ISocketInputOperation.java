// Stand-in for the maker's trantor socket library (com.nd.sdp.lib.trantor.connection), not served by any registry.
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.IPacketHeader;

/**
 * What the receive loop reports upwards: raw bytes as read, each whole packet, and a read failure.
 */
public interface ISocketInputOperation {

    void onRecvData(byte[] data, int length);

    void onRecvComplete(IPacketHeader header, byte[] body);

    void onRecvException();
}
