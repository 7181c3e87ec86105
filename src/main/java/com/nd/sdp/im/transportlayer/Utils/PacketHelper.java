package com.nd.sdp.im.transportlayer.Utils;

import com.nd.sdp.im.transportlayer.codec.MsgData;

/**
 * Helpers for frames received from the IM server.
 */
public final class PacketHelper {
	private static final String TAG = "PacketHelper";

	private PacketHelper() {
	}

	/**
	 * Frame of the given operation whose body is the first sz bytes of bytes.
	 */
	public static MsgData createMsgData(byte op, byte[] bytes, int sz) {
		byte[] body = new byte[sz];
		System.arraycopy(bytes, 0, body, 0, sz);
		return new MsgData(op, body);
	}

	/**
	 * A frame that is not a heartbeat: logged here; the packet pools and dispatch handlers that
	 * answer it are not in the build yet.
	 */
	public static void procNewPacketArrived(MsgData msgData) {
		TransportLogUtils.UploadLogW(TAG, "New packet:" + msgData.getOperationDesc()
				+ " size:" + msgData.getData().length + " sessionID:" + msgData.getSessionID());
	}
}
