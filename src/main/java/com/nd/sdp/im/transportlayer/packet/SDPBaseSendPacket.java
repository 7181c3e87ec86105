/*
 * Priority-ordered base for packets sent through the transport layer. Every constructor takes a
 * fresh sequence number from SynWseq, gets the transport operator from TransportLayerFactory and
 * the message observer from that operator, and throws IllegalArgumentException if either is null.
 * The factory must therefore hold an operator with an observer before any packet is built. The
 * no-argument and priority-only constructors give a 60 s timeout with one retry, while the
 * three-argument one takes both from the caller.
 */
package com.nd.sdp.im.transportlayer.packet;

import com.nd.sdp.im.transportlayer.IMessageTransportOperator;
import com.nd.sdp.im.transportlayer.SDPMessageTransportOperator;
import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.Utils.IMSMessageLevel;
import com.nd.sdp.im.transportlayer.Utils.PacketHelper;
import com.nd.sdp.im.transportlayer.Utils.SynWseq;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.IMessageLayerObserver;

//发包基类
public class SDPBaseSendPacket extends BaseSendPacket implements Comparable<SDPBaseSendPacket> {
	//Packet发送顺序
	protected int seq = 0;
	//消息优先级
	protected IMSMessageLevel priority = IMSMessageLevel.NORMAL;

	//消息观察者，用于接收和回调结果等
	protected IMessageLayerObserver msgObserver = null;
	protected IMessageTransportOperator mMessageTransportOperator = null;
	//超时时需要再次发送给下次连接好的Channel
	protected boolean bNeedReserveToNextConnection = true;
	//数据写入Channel的时间戳
	private long lWriteTime = 0;

	public SDPBaseSendPacket() {
		seq = SynWseq.getWseq();
		mMessageTransportOperator = TransportLayerFactory.getInstance()
				.getMessageTransportOperator();
		if (null == mMessageTransportOperator) {
			throw new IllegalArgumentException("Error, MessageTransportOperator can not be null");
		}
		// Casts to SDPMessageTransportOperator, so an operator of any other type makes
		// construction throw ClassCastException.
		msgObserver = ((SDPMessageTransportOperator) mMessageTransportOperator).getMessageObserver();
		if (null == msgObserver) {
			throw new IllegalArgumentException("Error, MessageObserver can not be null");
		}
	}

	public SDPBaseSendPacket(IMSMessageLevel priority) {
		super(60, 1);
		if (null == priority) {
			throw new IllegalArgumentException("Error, Priority can not be null");
		}
		this.priority = priority;
		seq = SynWseq.getWseq();
		mMessageTransportOperator = TransportLayerFactory.getInstance()
				.getMessageTransportOperator();
		if (null == mMessageTransportOperator) {
			throw new IllegalArgumentException("Error, MessageTransportOperator can not be null");
		}
		msgObserver = ((SDPMessageTransportOperator) mMessageTransportOperator).getMessageObserver();
		if (null == msgObserver) {
			throw new IllegalArgumentException("Error, MessageObserver can not be null");
		}
	}

	public SDPBaseSendPacket(IMSMessageLevel priority, int nTimeoutSpan, int nMaxRetryTimes) {
		super(nTimeoutSpan, nMaxRetryTimes);
		if (priority == null) {
			throw new IllegalArgumentException("Priority can not be null");
		}
		this.priority = priority;
		seq = SynWseq.getWseq();
		mMessageTransportOperator = TransportLayerFactory.getInstance()
				.getMessageTransportOperator();
		if (null == mMessageTransportOperator) {
			throw new IllegalArgumentException("Error, MessageTransportOperator can not be null");
		}
		msgObserver = ((SDPMessageTransportOperator) mMessageTransportOperator).getMessageObserver();
		if (null == msgObserver) {
			throw new IllegalArgumentException("Error, MessageObserver can not be null");
		}
	}

	/**
	 * Base version returns null, so callers get no copy unless a subclass overrides this.
	 */
	public SDPBaseSendPacket genNewPacketCopy() {
		return null;
	}

	public void onServerResponse(MsgData data) {
	}

	public void onSendFailed() {
	}

	/**
	 * Carries the retry count over from an earlier packet; a null source resets it to 0.
	 */
	protected void copyRetryTime(SDPBaseSendPacket fromPacket) {
		if (null == fromPacket) {
			nRetryTimes = 0;
		} else {
			nRetryTimes = fromPacket.getRetryTimes();
		}
	}

	@Override
	public boolean isOverTime() {
		long lCur = System.currentTimeMillis();
		// Elapsed time since the local send time, e.g. sent at 1000 ms with the clock at 62000 ms
		// gives 61000, above the default 60000 span, so true. If the send time was never set, it
		// stays 0, the span is the whole clock value, and the result is true.
		long lSpan = lCur - getLocalSendTime();
		TransportLogUtils.I(" Span:" + lSpan);
		return lSpan > nOverTimeSpan;
	}

	@Override
	public int compareTo(SDPBaseSendPacket another) {
		if (null == another) {
			return 1;
		}
		// Higher ordinal sorts first: if this packet's priority has ordinal 0 and the other's 2,
		// the result is 2, placing this packet after; a null argument also places this packet
		// after.
		return another.getPriority().ordinal() - getPriority().ordinal();
	}

	public IMSMessageLevel getPriority() {
		return priority;
	}

	protected void printPacketInfo() {
		TransportLogUtils.UploadLogW(getClass().getSimpleName(), "Generate Packet Seq:" + getSeq());
	}

	protected void printResponseInfo(MsgData data) {
		if (null != data) {
			PacketHelper.printMsgDataBriefInfo(getClass().getSimpleName(), data);
		}
	}

	@Override
	public long getSeq() {
		return seq;
	}

	public boolean isNeedReserveToNextConnection() {
		return bNeedReserveToNextConnection;
	}

	public long getWriteTime() {
		return lWriteTime;
	}

	public void setWriteTime(long lWriteTime) {
		this.lWriteTime = lWriteTime;
	}
}
