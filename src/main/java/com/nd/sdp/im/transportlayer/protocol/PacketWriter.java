/*
 * Builds one outgoing frame in a fresh byte array: an encode method allocates the array and writes
 * an 8-byte header, then toBytes returns it.
 */
package com.nd.sdp.im.transportlayer.protocol;

import com.nd.sdp.imapp.fix.Hack;

/**
 * packet encoder for sending packet
 * 
 */
public class PacketWriter {
	private byte[] buffer = null;
	/**
	 * Next write position; each write advances it by the number of bytes written.
	 */
	private int offset = 0;

	public PacketWriter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void writeInt(int n) {
		ByteUtils.putInt(n, buffer, offset);
		offset += 4;
	}


	public void writeShort(int s) {
		ByteUtils.putShort(s, buffer, offset);
		offset += 2;
	}


	public void writeBytes(byte[] value) {
		int length = value.length;
		System.arraycopy(value, 0, buffer, offset, length);
		offset += length;
	}

	public void writeByte(int n) {
		// Keeps only the low 8 bits, so a seq of 300 is written as 44.
		buffer[offset] = (byte) n;
		offset++;
	}

	
	public void encodeData(int seq, byte[] data) {
		offset = 0;
		int length = data.length;
		// The header is 2+1+1+4 = 8 bytes, so 5 data bytes give a 13-byte array and the writes end
		// exactly at its end.
		buffer = new byte[length + 8];

		writeShort(0x444E);
		writeByte(3);
		writeByte(seq);
		writeInt(length);
		writeBytes(data);
	}

	
	public void encodeFrame(int seq, byte[] data) {
		offset = 0;
		int length = data.length;
		buffer = new byte[length + 8];

		writeShort(0x444E);
		writeByte(3);
		writeByte(seq);
		writeInt(length);
		writeBytes(data);
	}

	public void encodeHeader(int seq) {
		offset = 0;
		buffer = new byte[8];

		writeShort(0x444E);
		writeByte(3);
		writeByte(seq);
		writeInt(0);
	}

	public byte[] toBytes() {
		return buffer;
	}
}
