/*
 * Keeps overtime packets in a Vector, whose own locking guards each single add and clear.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SDPOverTimePacketPool implements IOverTimePacketPool {
	private final Vector<SDPBaseSendPacket> overTime = new Vector<>();

	@Override
	public boolean addPacket(SDPBaseSendPacket packet) {
		// Null is refused and reported as false; for any other packet, Vector.add always returns
		// true.
		return packet != null && overTime.add(packet);
	}

	@Override
	public synchronized List<SDPBaseSendPacket> getPacketPoolCopy() {
		return new ArrayList<>(overTime);
	}

	@Override
	public void clear() {
		overTime.clear();
	}
}
