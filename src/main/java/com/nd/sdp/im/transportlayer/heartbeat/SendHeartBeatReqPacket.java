/*
 * High-priority packet carrying a heartbeat frame packed with code 3, the same bytes as
 * AssemblyIMSCmd.U_CMD_17; getBody builds a fresh buffer and logs the sequence on each call.
 */
package com.nd.sdp.im.transportlayer.heartbeat;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

public class SendHeartBeatReqPacket extends SDPBaseSendPacket {
	public static final String TAG = "SendHeartBeatReqPacket";

	public SendHeartBeatReqPacket(){
		super(IMSMessageLevel.HIGH, 10, 1);
		setWriteTime(System.currentTimeMillis());
	}

	/**
	 * Unlike the no-argument constructor, this leaves the write time at 0; both arguments must be
	 * positive or the base constructor throws.
	 */
	public SendHeartBeatReqPacket(int nOverTimeSec, int nRetryTime) {
		super(IMSMessageLevel.HIGH, nOverTimeSec, nRetryTime);
	}

	@Override
	public byte[] getBody() {
		TransportLogUtils.UploadLogW(TAG, "Generate HeartBeat Req Packet. Seq:" + getSeq());
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packHeardDate(3);
		return cmdutil.getBuf();
	}
}
