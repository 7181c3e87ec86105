/*
 * Checks the acking pool once a second on one background thread. Each packet that is past its time
 * leaves the pool. While retries remain, a fresh copy is sent through the connection operator.
 * Otherwise the packet moves to the overtime pool and reports its failure.
 */
package com.nd.sdp.im.transportlayer.timer;

import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Every second looks for packets whose answer is overdue: each goes out again as a fresh copy
 * while it has retries left, otherwise it fails and is kept in the overtime pool.
 */
public class CheckPacketOvertTimeExecutor {
	public static final String TAG = "CheckPacketOvertTimeExecutor";
	/**
	 * A single thread means two checks never run at the same time.
	 */
	private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

	public CheckPacketOvertTimeExecutor() {
		// The first check runs after 1 second, and each later one starts 1 second after the
		// previous one ends, so a slow check pushes the next one back.
		mExecutor.scheduleWithFixedDelay(new Runnable() {
			@Override
			public void run() {
				checkOverTime();
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	private void checkOverTime() {
		IAckingPacketPool acking = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
		// The loop walks a copy because the loop removes packets from the pool while it runs.
		for (SDPBaseSendPacket packet : acking.getPacketPoolCopy()) {
			if (!packet.isOverTime()) {
				continue;
			}
			// The old packet is removed before any resend, so the same seq is not found overdue
			// again on the next tick.
			acking.removePacketBySeq((int) packet.getSeq());
			packet.addRetryTimes();
			// The count is raised before the comparison. Example: with a maximum of 3, a count of
			// 1 after the raise gives 1 < 3, so a copy is sent; a count of 3 gives no copy, and
			// the packet fails.
			SDPBaseSendPacket copy = packet.getRetryTimes() < packet.getMaxRetryTimes() ? packet.genNewPacketCopy() : null;
			if (copy != null) {
				TransportLogUtils.UploadLogW(TAG, "resend overtime packet seq:" + packet.getSeq());
				TransportLayerInnerFactory.getInstance().getConnectionOperator().sendPacket(copy);
			} else {
				TransportLayerInnerFactory.getInstance().getOverTimePacketPool().addPacket(packet);
				packet.onSendFailed();
			}
		}
	}

	/**
	 * shutdownNow cancels later checks and interrupts a check that is running.
	 */
	public void shutdown() {
		mExecutor.shutdownNow();
	}
}
