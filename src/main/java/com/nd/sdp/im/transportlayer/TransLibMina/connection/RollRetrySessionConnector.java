/*
 * Opens a Mina session by trying server addresses one after another until one connects. The public
 * connectToServer first retries the address that last succeeded, cached in iaAvailable. Only if
 * that fails does it resolve the host through getServerIPAddrList and walk the resolved list in
 * order, stopping at the first address that connects. Each attempt goes through the private
 * connectToServer, which blocks on the connect future and returns null on failure. The cache lives
 * across calls and is replaced only when another address connects.
 */
package com.nd.sdp.im.transportlayer.TransLibMina.connection;

import android.text.TextUtils;

import com.nd.sdp.im.transportlayer.BaseConnector;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;

public class RollRetrySessionConnector extends BaseConnector implements ISessionConnector {
    public final static String TAG = "RollRetrySessionConnector";

    /**
     * Last address that produced a session; it stays after later failures and is overwritten only
     * by the next address that succeeds.
     */
    private  InetAddress iaAvailable = null;

    @Override
    public IoSession connectToServer(IoConnector conn, String strServerAddr, int nPort, long lTimeOut) {
        IoSession ioSession = null;
        // Bad arguments return null without touching the connector.
        if (null == conn || TextUtils.isEmpty(strServerAddr) || nPort <= 0 || lTimeOut <= 0)
        {
            return ioSession;
        }

        if(null != iaAvailable)
        {
            InetSocketAddress socketAddress = this.getSocketAddress(iaAvailable, nPort);
            ioSession = this.connectToServer(conn, socketAddress, lTimeOut);
            if(null != ioSession)
            {
                TransportLogUtils.UploadLogW(TAG, "Use Exist SocketAddr:" + iaAvailable.getHostAddress() + " Port:" + nPort);
                return ioSession;
            }
        }

        long lPre = System.currentTimeMillis();
        InetAddress[] arrIAddrs = this.getServerIPAddrList(strServerAddr);
        long diff = System.currentTimeMillis() - lPre;

        TransportLogUtils.UploadLogW(TAG, "getServerIPAddrList cost:" + diff);

        if (arrIAddrs != null && arrIAddrs.length > 0)
        {
            // If no address connects, the method returns null and iaAvailable keeps its old value.
            for(int nIndex = 0, nMax = arrIAddrs.length; nIndex<nMax ;++nIndex)
            {
                InetAddress ia = arrIAddrs[nIndex];
                InetSocketAddress socketAddress = this.getSocketAddress(ia, nPort);
                TransportLogUtils.UploadLogW(TAG, "trying Addr:" + ia.toString() + " Port:" + nPort);
                ioSession =  this.connectToServer(conn, socketAddress, lTimeOut);

                if(null != ioSession)
                {
                    iaAvailable = ia;
                    TransportLogUtils.UploadLogW(TAG, "Find Available Addr:" + ia.toString() + " Port:" + nPort);
                    break;
                }
            }
        }

        return ioSession;
    }

    private IoSession connectToServer(IoConnector conn , InetSocketAddress addr, long timeout)
    {
        IoSession ioSession = null;
        conn.setConnectTimeoutMillis(timeout);

        ConnectFuture cf = conn.connect(addr);
        // Waits at most 3 seconds, whatever timeout was passed in.
        cf.awaitUninterruptibly(3 * 1000);

        if(cf.isConnected())
        {
            ioSession = cf.getSession();
        }
        else
        {
            // Cancelling may race with a late completion, so a session that connected anyway is
            // closed rather than left open.
            cf.cancel();
            if(cf.isConnected())
            {
                cf.getSession().close(true);
            }
        }
        return ioSession;
    }
}
