/*
 * Writes ints and shorts into a caller's byte array at an offset, passing the work to DataNarrow.
 */
package com.nd.sdp.im.transportlayer.protocol;

import com.nd.sdp.im.transportlayer.Utils.DataNarrow;

/**
 * Byte writers for PacketWriter, in the wire order DataNarrow reads back:
 * int little-endian, short big-endian.
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	/**
	 * The buffer must have room for the whole value from offset on.
	 */
	public static void putInt(int n, byte[] buffer, int offset) {
		DataNarrow.intToBytes(n, buffer, offset);
	}

	public static void putShort(int s, byte[] buffer, int offset) {
		DataNarrow.shortToBytes(s, buffer, offset);
	}
}
