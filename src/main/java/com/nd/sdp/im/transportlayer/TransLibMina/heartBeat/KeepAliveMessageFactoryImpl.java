/*
 * Tells Mina's keep-alive filter which messages are heartbeat requests and responses, and builds
 * the heartbeat packets it sends. Incoming decoded MsgData with op 3 counts as a server request
 * and op 4 as an acknowledgement. The outgoing SendHeartBeatReqPacket and SendHeartBeatAckPacket
 * types are recognised by their class. Recognising an incoming heartbeat also reports it, with the
 * session id, to the observer from TransportLayerInnerFactory, so every check of such a message
 * triggers a notification.
 */
package com.nd.sdp.im.transportlayer.TransLibMina.heartBeat;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.heartbeat.IHeartBeatObserver;
import com.nd.sdp.im.transportlayer.heartbeat.SendHeartBeatAckPacket;
import com.nd.sdp.im.transportlayer.heartbeat.SendHeartBeatReqPacket;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;

/**@brief  心跳相关处理逻辑实现类
 * @details 主要内容，心跳消息以及应答消息FIlter的实现
 *         一般来说包括 isRequest/isResponse/getRequest/getResponse四个接口的实现
 */
public class KeepAliveMessageFactoryImpl implements KeepAliveMessageFactory
{
    public static final String TAG = "KeepAliveMessageFactoryImpl";

    @Override
    public boolean isRequest(IoSession session, Object message)
    {
        // True only for op-3 MsgData or a SendHeartBeatReqPacket; every other message falls
        // through to false.
        boolean bResult = true;

        if(message instanceof MsgData)
        {
            MsgData msgData = (MsgData)message;
            // heartbeat from server
            if(msgData.getOp() == 3)
            {
                TransportLogUtils.UploadLogW(TAG, "Recv HeartBeat From Server");

                IHeartBeatObserver heartBeatObserver = TransportLayerInnerFactory.getInstance().getHeartBeatObserver();
                heartBeatObserver.onHeartBeatReqFromServer(session.getId());
                return bResult;
            }
        }

        if(!(message instanceof SendHeartBeatReqPacket))
        {
            bResult = false;
        }

        return bResult;
    }

    @Override
    public boolean isResponse(IoSession session, Object message)
    {
        // True only for op-4 MsgData or a SendHeartBeatAckPacket.
        boolean bResult = true;

        if(message instanceof MsgData)
        {
            MsgData msgData = (MsgData)message;
            // heartbeat ack
            if(msgData.getOp() == 4)
            {
                TransportLogUtils.UploadLogW(TAG, "Recv HeartBeat Ack From Server");

                IHeartBeatObserver heartBeatObserver = TransportLayerInnerFactory.getInstance().getHeartBeatObserver();
                heartBeatObserver.onHeartBeatResponded(session.getId());
                return bResult;
            }
        }

        if(!(message instanceof SendHeartBeatAckPacket))
        {
            bResult = false;
        }

        return bResult;
    }

    @Override
    public Object getRequest(IoSession session)
    {
        TransportLogUtils.UploadLogW(TAG, "send heart beat to server");

        // Builds a fresh request packet on each call; the session is not used.
        return new SendHeartBeatReqPacket();
    }

    @Override
    public Object getResponse(IoSession session, Object request)
    {
        // The same kind of ack is built for every request; the session and request are ignored.
        return new SendHeartBeatAckPacket();
    }
}
