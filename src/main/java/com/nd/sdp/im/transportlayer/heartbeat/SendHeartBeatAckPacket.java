/*
 * High-priority send packet whose body is a heartbeat frame packed with code 4, the same bytes
 * AssemblyIMSCmd.heartbeaAck builds.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendHeartBeatAckPacket extends SDPBaseSendPacket {
	public static final String TAG = "SendHeartBeatAckPacket";

	public SendHeartBeatAckPacket() {
		// Passes a 10 s timeout and one retry, then stamps the write time at construction.
		super(IMSMessageLevel.HIGH, 10, 1);
		setWriteTime(System.currentTimeMillis());
	}

	@Override
	public boolean isOverTime() {
		return false;
	}

	@Override
	public byte[] getBody() {
		TransportLogUtils.UploadLogW(TAG, "Generate HeartBeat Ack Packet Seq:" + getSeq());
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(4);
		return cmdutil.getBuf();
	}
}
