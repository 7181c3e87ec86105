/*
 * Contract for opening a Mina session to a server from an address, port and timeout, returning
 * that session.
 */
package com.nd.sdp.im.transportlayer.TransLibMina.connection;

import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

public interface ISessionConnector {
    /**
     * 令Mina建立连接，需要由具体的连接逻辑实现类进行挂接调用
     */
    IoSession connectToServer(IoConnector conn, String strServerAddr, int nPort, long lOutTime);
}
