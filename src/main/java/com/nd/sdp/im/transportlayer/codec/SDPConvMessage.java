/*
 * Immutable IConvMessage value: the constructor assigns all five fields once and the getters only
 * return them, so the field initialisers are always replaced.
 */
package com.nd.sdp.im.transportlayer.codec;

public class SDPConvMessage implements IConvMessage {
	private String strSendUid = "";
	private long lConvMsgID = 0;
	private long lMsgTime = 0;
	private String strContent = "";
	private boolean isRecall = false;

	/**
	 * Arguments are stored without checks; a null sender or content is returned as null by the
	 * getters.
	 */
	public SDPConvMessage(String strSendUid, long lConvMsgID, long lMsgTime, String strContent, boolean isRecall) {
		this.strSendUid = strSendUid;
		this.lConvMsgID = lConvMsgID;
		this.lMsgTime = lMsgTime;
		this.strContent = strContent;
		this.isRecall = isRecall;
	}

	@Override
	public String getSendUid() {
		return strSendUid;
	}

	@Override
	public long getConvMsgID() {
		return lConvMsgID;
	}

	@Override
	public long getMsgTime() {
		return lMsgTime;
	}

	@Override
	public String getContent() {
		return strContent;
	}

	@Override
	public boolean isRecall() {
		return isRecall;
	}
}
