/*
 * Base ISendPacket that keeps retry and timeout bookkeeping: a timeout span in milliseconds, a
 * retry counter and its limit, the local send time, and whether a server reply is expected. By
 * default it sends an empty body, never times out and matches no response; subclasses replace
 * these.
 */
package com.nd.sdp.im.transportlayer.packet;

import com.nd.sdp.lib.trantor.codec.IRecvPacket;
import com.nd.sdp.lib.trantor.codec.ISendPacket;

public class BaseSendPacket implements ISendPacket {
	protected long lLocalSendTime = 0;
	//已经重试的次数
	protected int nRetryTimes = 0;
	//超时时间
	protected int nOverTimeSpan = 60 * 1000;
	//最多重试次数
	protected int nMaxRetryTimes = 1;
	//需要服务器回复
	protected boolean bNeedFeedback = true;

	/**
	 * Returns 0 here; SDPBaseSendPacket overrides it with a public version returning its sequence.
	 */
	protected long getSeq(){
		return  0;
	}

	public BaseSendPacket() {
	}

	public BaseSendPacket(int nOverTimeSpan, int nMaxRetryTimes) {
		if (nOverTimeSpan <= 0 || nMaxRetryTimes <= 0) {
			throw new IllegalArgumentException("BaseSendPacket construction input argument error");
		}
		// Takes the span in seconds and stores milliseconds, e.g. 10 becomes 10000; zero or
		// negative values for either argument throw before anything is stored.
		this.nOverTimeSpan = nOverTimeSpan * 1000;
		this.nMaxRetryTimes = nMaxRetryTimes;
	}

	@Override
	public boolean isOverTime() {
		return false;
	}

	/**
	 * Only increments; nothing in this class compares the count with nMaxRetryTimes.
	 */
	public void addRetryTimes() {
		nRetryTimes++;
	}

	@Override
	public byte[] getBody() {
		return new byte[0];
	}

	@Override
	public boolean isMyResponse(IRecvPacket resp) {
		return false;
	}

	public long getLocalSendTime() {
		return lLocalSendTime;
	}

	public void setLocalSendTime(long lLocalSendTime) {
		this.lLocalSendTime = lLocalSendTime;
	}

	public int getRetryTimes() {
		return nRetryTimes;
	}

	public int getOverTimeSpan() {
		return nOverTimeSpan;
	}

	public int getMaxRetryTimes() {
		return nMaxRetryTimes;
	}

	/**
	 * 设置该消息需要服务器回复，默认时Need。
	 * 如心跳消息不需要服务器回复，仅仅作为TCP层的保活机制
	 *
	 * @param isNeedFeedback 是否需要服务器回复
	 */
	public void setNeedFeedback(boolean isNeedFeedback) {
		bNeedFeedback = isNeedFeedback;
	}

	public boolean isNeedFeedback() {
		return bNeedFeedback;
	}
}
