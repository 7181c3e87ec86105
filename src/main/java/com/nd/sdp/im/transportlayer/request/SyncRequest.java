/*
 * Sync request sent as an 8-byte header-only frame. It is set up like HeartBeatRequest, but with 4
 * in the seq byte and no acknowledgement expected.
 */
package com.nd.sdp.im.transportlayer.request;

import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.protocol.PacketWriter;
import com.nd.sdp.im.transportlayer.protocol.packet;
import com.nd.sdp.im.transportlayer.connection.base.PacketRequest;
import com.nd.sdp.imapp.fix.Hack;

public class SyncRequest extends PacketRequest {
	public static final String TAG = SyncRequest.class.getSimpleName();

	public SyncRequest() {
		super(IMSMessageLevel.HIGH, 10, 1);
		setCreateTime(System.currentTimeMillis());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean needsAck() {
		// Unlike HeartBeatRequest, this overrides needsAck to return false.
		return false;
	}

	@Override
	public byte[] encode() {
		PacketWriter writer = new PacketWriter();
		// Same framing as the heartbeat, with 4 as the seq byte and zero length.
		writer.encodeHeader(4);
		return writer.toBytes();
	}

	@Override
	public void onResponse(packet packet) {
		// nothing to do
	}

	@Override
	public void onTimeout() {

	}

}
