/*
 * Resolves the server name to addresses and pairs them with a port, for the subclasses that open
 * sessions.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;

/**
 * Address helpers shared by the session connectors.
 */
public class BaseConnector {
    public final static String TAG = "BaseConnector";

    /**
     * All addresses the server name resolves to; null when it does not resolve.
     */
    protected InetAddress[] getServerIPAddrList(String strServerAddr) {
        try {
            // A literal IP address comes back as a one-element array without a lookup; a host name
            // may give several addresses to try.
            return InetAddress.getAllByName(strServerAddr);
        } catch (UnknownHostException e) {
            TransportLogUtils.UploadLogE(TAG, "Resolve failed:" + strServerAddr + " " + e.getMessage());
            // Callers must check for null, which means the name did not resolve; the reason is
            // only logged.
            return null;
        }
    }

    protected InetSocketAddress getSocketAddress(InetAddress address, int nPort) {
        // A port outside 0 to 65535 makes the InetSocketAddress constructor throw
        // IllegalArgumentException.
        return new InetSocketAddress(address, nPort);
    }
}
