/*
 * Turns outgoing SDPBaseSendPacket objects into byte buffers by copying their body unchanged into
 * a Mina IoBuffer. Any other message type, a null argument or a null body writes nothing.
 */
package com.nd.sdp.im.transportlayer.TransLibMina.encodec;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class SDPPacketEncoder implements ProtocolEncoder{

	@Override
	public void encode(IoSession ioSession, Object packet,
			ProtocolEncoderOutput protocolEncoderOutput) throws Exception {
		if(null != ioSession && null != packet && null != protocolEncoderOutput)
		{
			if(packet instanceof SDPBaseSendPacket)
			{
				SDPBaseSendPacket basePacket = (SDPBaseSendPacket)packet;
				byte[] arrPacketBody = basePacket.getBody();
				writeByteToOutput(arrPacketBody, protocolEncoderOutput);
			}
		}
	}

	private void writeByteToOutput(byte[] body, ProtocolEncoderOutput out)
	{
		if(null != body )
		{
			IoBuffer ibb = IoBuffer.allocate(body.length);   
			ibb.put(body);
			// Flip sets the position to 0 and the limit to the body length, so the written buffer
			// is readable from the start.
			ibb.flip();
			out.write(ibb);
		}
	}
	
	@Override
	public void dispose(IoSession ioSession) throws Exception {
		
	}


}
