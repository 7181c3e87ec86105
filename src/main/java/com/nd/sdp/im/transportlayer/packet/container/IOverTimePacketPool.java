/*
 * Contract for the pool of packets that ran out of retries: add one, read a copied list, or clear
 * it.
 */
package com.nd.sdp.im.transportlayer.packet.container;

import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;

import java.util.List;

/**
 * Packets whose answer did not come in time and that may not be sent again.
 */
public interface IOverTimePacketPool {
	boolean addPacket(SDPBaseSendPacket packet);

	List<SDPBaseSendPacket> getPacketPoolCopy();

	void clear();
}
