/*
 * Mutable IArriveMessage implementation. Each field is filled through a setter and read back
 * through the matching interface getter, with no validation or conversion in between. String
 * fields start empty and numeric and boolean fields start at zero or false, so a field that was
 * never set reads as "" or 0 rather than null.
 */
package com.nd.sdp.im.transportlayer.codec;

public class SDPArriveMessage implements IArriveMessage {
	private String strSenderUri = "";
	private String strContent = "";
	private long lMsgId = 0;
	/**
	 * Stored exactly as given; the interface documents seconds, and no setter or getter converts
	 * units.
	 */
	private long lTime = 0;
	private long lInboxMsgId = 0;
	private String strConversationId = "";
	private int nConvType = 0;
	private boolean isRead = false;
	private boolean isNeedAck = false;
	private boolean isListen = false;
	private boolean isRecall = false;
	private int nPlatformType = 0;
	private long lOwnerUid = 0;
	private long lMsgSeq = 0;

	@Override
	public String getSenderUri() {
		return strSenderUri;
	}

	public void setSenderUri(String strSenderUri) {
		// Setters store whatever reference is passed, so passing null here makes getSenderUri
		// return null instead of the empty default.
		this.strSenderUri = strSenderUri;
	}

	@Override
	public String getContent() {
		return strContent;
	}

	public void setContent(String strContent) {
		this.strContent = strContent;
	}

	@Override
	public long getMsgId() {
		return lMsgId;
	}

	public void setMsgId(long lMsgId) {
		this.lMsgId = lMsgId;
	}

	@Override
	public long getTime() {
		return lTime;
	}

	public void setTime(long lTime) {
		this.lTime = lTime;
	}

	@Override
	public long getInboxMsgId() {
		return lInboxMsgId;
	}

	public void setInboxMsgId(long lInboxMsgId) {
		this.lInboxMsgId = lInboxMsgId;
	}

	@Override
	public String getConversationId() {
		return strConversationId;
	}

	public void setConversationId(String strConversationId) {
		this.strConversationId = strConversationId;
	}

	@Override
	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	@Override
	public int getConvType() {
		return nConvType;
	}

	public void setConvType(int nConvType) {
		this.nConvType = nConvType;
	}

	@Override
	public boolean isNeedAck() {
		return isNeedAck;
	}

	public void setNeedAck(boolean isNeedAck) {
		this.isNeedAck = isNeedAck;
	}

	@Override
	public boolean isListen() {
		return isListen;
	}

	public void setListen(boolean isListen) {
		this.isListen = isListen;
	}

	@Override
	public boolean isRecall() {
		return isRecall;
	}

	@Override
	public int getPlatformType() {
		return nPlatformType;
	}

	public void setPlatformType(int nType) {
		nPlatformType = nType;
	}

	public void setRecall(boolean isRecall) {
		this.isRecall = isRecall;
	}

	@Override
	public String toString() {
		// Log text covers only conversation, sender and content, joined as written, e.g.
		// conversation c1, sender u1, content hi gives " ConversationID:c1 Sender:u1Content:hi".
		return " ConversationID:" + getConversationId() + " Sender:" + getSenderUri() + "Content:" + getContent();
	}

	@Override
	public long getOwnerUid() {
		return lOwnerUid;
	}

	@Override
	public long getMsgSeq() {
		return lMsgSeq;
	}

	public void setOwnerUid(long lUid) {
		lOwnerUid = lUid;
	}

	public void setMsgSeq(long lMsgSeq) {
		this.lMsgSeq = lMsgSeq;
	}

	/**
	 * Declared after the methods but still initialised to 0 when the object is created, like the
	 * fields at the top.
	 */
	private int nQosFlag = 0;

	@Override
	public int getQosFlag() {
		return nQosFlag;
	}

	public void setQosFlag(int nQosFlag) {
		this.nQosFlag = nQosFlag;
	}
}
