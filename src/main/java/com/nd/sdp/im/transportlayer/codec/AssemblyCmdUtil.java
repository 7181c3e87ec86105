/*
 * Frames outgoing packets through the PacketWriter each instance owns: a pack call writes into it
 * and getBuf then returns its bytes, so call a pack method before getBuf.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.transportlayer.protocol.PacketWriter;

/**
 * Builds one frame to send: 2-byte magic, version byte, operation byte, 4-byte body length, body.
 */
public class AssemblyCmdUtil {
	private final PacketWriter writer = new PacketWriter();

	/**
	 * Header-only frame (heartbeat request/ack) of the given operation.
	 */
	public void packHeardDate(int op) {
		writer.encodeHeader(op);
	}

	/**
	 * Frame of the given operation carrying the body as is.
	 */
	public void packMsgUnEncrypt(int op, byte[] body) {
		writer.encodeData(op, body);
	}

	public byte[] getBuf() {
		return writer.toBytes();
	}
}
