// Stand-in for the maker's trantor socket library (com.nd.sdp.lib.trantor.connection), not served by any
// registry; it sits in src/main/java because it takes the project's ISendPacket.
package com.nd.sdp.lib.trantor.connection;

import com.nd.sdp.lib.trantor.codec.ISendPacket;

/**
 * What the send thread writes: the next packet waiting to go out (null when none), and where it
 * reports each packet written or failed.
 */
public interface ISocketOutputOperation {

    /**
     * Polled for the next packet to write; a null return means nothing is waiting at this moment.
     */
    ISendPacket getUnSendPacket();

    /**
     * Reported once the packet has been written.
     */
    void onWriteComplete(ISendPacket packet);

    /**
     * Reported in place of onWriteComplete when writing the packet failed.
     */
    void onWriteException(ISendPacket packet);
}
