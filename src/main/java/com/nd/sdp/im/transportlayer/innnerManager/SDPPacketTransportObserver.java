/*
 * Moves send packets between the acking and pending pools as transport events arrive. A packet
 * written with an answer expected enters the acking pool. A failed packet leaves that pool and
 * then either waits in the pending pool or reports its failure at once. A newly signed-in
 * connection drains the pending pool through the connection operator. An unexpected close sends
 * every unanswered packet down the failure path, while a normal shutdown fails both pools and
 * empties them.
 */
package com.nd.sdp.im.transportlayer.innnerManager;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.container.IPendingPacketPool;

/**
 * Keeps the packet pools: a packet that wants an answer waits in the acking pool from its write on,
 * a packet that could not be written waits in the pending pool and goes out again once the
 * connection is signed in.
 */
public class SDPPacketTransportObserver implements IPacketTransportObserver {
	public static final String TAG = "SDPPacketTransportObserver";

	/**
	 * The pools are looked up through the factory on every call rather than cached, so the
	 * observer always works on the factory's current pool.
	 */
	private IAckingPacketPool acking() {
		return TransportLayerInnerFactory.getInstance().getAckingPacketPool();
	}

	private IPendingPacketPool pending() {
		return TransportLayerInnerFactory.getInstance().getPendingPacketPool();
	}

	@Override
	public void onPacketSendFinish(SDPBaseSendPacket packet) {
		// A packet that wants no feedback never enters the acking pool, so the overtime checker
		// never resends it or fails it.
		if (packet != null && packet.isNeedFeedback()) {
			acking().addNewPacket(packet);
		}
	}

	@Override
	public void onPacketSendFailed(SDPBaseSendPacket packet) {
		if (packet == null) {
			return;
		}
		// The packet is removed before it is routed, so a failed packet is never in both pools;
		// the seq is narrowed to int for the lookup.
		acking().removePacketBySeq((int) packet.getSeq());
		if (packet.isNeedReserveToNextConnection()) {
			pending().pushPacket(packet);
		} else {
			packet.onSendFailed();
		}
	}

	@Override
	public void onTransportEstablished() {
		// The overtime check runs while a connection is signed in; the packets of the last
		// connection go out again on the new one, oldest first.
		TransportLayerInnerFactory.getInstance().getCheckPacketOvertTimeExecutor();
		SDPBaseSendPacket packet;
		// Pops until popPacket returns null, so an empty pending pool sends nothing.
		while ((packet = pending().popPacket()) != null) {
			TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(packet);
		}
	}

	@Override
	public void onLoginOvertime() {
		TransportLogUtils.UploadLogW(TAG, "onLoginOvertime");
	}

	@Override
	public void onLoginException() {
		TransportLogUtils.UploadLogW(TAG, "onLoginException");
	}

	@Override
	public void onTransportClosedUnexpectly() {
		// Packets still waiting for an answer go out again on the next connection.
		for (SDPBaseSendPacket packet : acking().getPacketPoolCopy()) {
			onPacketSendFailed(packet);
		}
	}

	@Override
	public void onTransportNormalShutdown() {
		// Unlike an unexpected close, nothing is kept for a later connection: every packet in both
		// pools reports failure before the pools are cleared.
		for (SDPBaseSendPacket packet : acking().getPacketPoolCopy()) {
			packet.onSendFailed();
		}
		acking().clear();
		for (SDPBaseSendPacket packet : pending().getPendingPoolCopy()) {
			packet.onSendFailed();
		}
		pending().clear();
	}

	@Override
	public void onKickOffByServer() {
		TransportLayerInnerFactory.getInstance().getConnectionOperator().onKickOffByServer();
	}
}
