/*
 * Splits the received byte stream into packets with an 8-byte header whose last four bytes give
 * the body length. doDecode reads one packet per call through getMsgDataFromIoBuffer and tags it
 * with the session. It then routes the packet: heartbeat request and ack packets go on down the
 * filter chain to the keep-alive handling, and all others go to PacketHelper.procNewPacketArrived.
 */
package com.nd.sdp.im.transportlayer.TransLibMina.encodec;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.Utils.DataNarrow;
import com.nd.sdp.im.transportlayer.codec.MsgData;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class SDPPacketDecoder extends CumulativeProtocolDecoder{
    public static final String TAG= "SDPPacketDecoder";
	@Override
	protected boolean doDecode(IoSession ioSession, IoBuffer ioBuffer,
			ProtocolDecoderOutput protocolDecoderOutput) throws Exception {
		// Under CumulativeProtocolDecoder, true makes Mina call again for the remaining bytes,
		// while false keeps the unread bytes and waits for more data.
		boolean bResult = false;
		
		if(ioBuffer.remaining() >= 8)
		{
			MsgData msgData = this.getMsgDataFromIoBuffer(ioBuffer);
			if(null != msgData)
			{
                msgData.setSessionID(ioSession.getId());
                msgData.setSession(new MsgData.Session(ioSession.toString()));

                TransportLogUtils.UploadLogW(TAG, "Recv PacketOperation:" + msgData.getOperationDesc()
                              + " Seq:" + msgData.getSeq() + " sessionID:" + ioSession.getId() + " curObj:" + TransportLayerFactory.INSTANCE.getTransportManager());

                // heartbeat ack
                if(msgData.getOp() == 4)
                {
                    protocolDecoderOutput.write(msgData);
                }
                // heartbeat from server
                else if(msgData.getOp() == 3)
                {
                    protocolDecoderOutput.write(msgData);
                }
                else
                {
                    PacketHelper.procNewPacketArrived(msgData);
                }

                bResult = true;
			}
		}
		
		return bResult;
	}

	protected MsgData getMsgDataFromIoBuffer(IoBuffer in)
	{
        MsgData msgData = null;

		if (in.remaining() >= 8)
		{
			in.position();
            // The mark is set before the header so that an incomplete packet can be rewound and
            // read again once more data arrives.
            in.mark();

			byte[] body_size = new byte[4];
			// Header layout: two bytes and then one byte are skipped, followed by the op byte and
			// the body size in little-endian order.
			in.getShort();
			in.get();
			byte op = in.get();
			in.get(body_size, 0, 4);
			// Example: size bytes 10 00 00 00 give 16, so 16 more bytes are needed after the
			// header.
			int sz = DataNarrow.bytesToInt(body_size, 0);
			
			// Oversized packets are only logged; decoding still goes ahead.
			if (sz > 64 * 1024)
            {
                TransportLogUtils.UploadLogE(TAG, "Warning Big Packet Size:" + sz);
            }
            TransportLogUtils.UploadLogW(TAG,
                            "RecvBuffer remain Len:" +  in.remaining()
                            + " packet size:" + sz);

			if (in.remaining() < sz)
			{
                in.reset();
			}
            else
            {
                byte[] bytes = new byte[sz];
                in.get(bytes, 0, sz);

                msgData = PacketHelper.createMsgData(op, bytes, sz);
            }
		}
		
		return  msgData;
	}
    
}
