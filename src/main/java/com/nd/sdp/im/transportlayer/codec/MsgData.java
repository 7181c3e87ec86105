/*
 * Carries one decoded frame through the receiving side. The operation and body are fixed at
 * construction. The sequence, session id, answer status, error text, sender address and Session
 * are filled in later by setters, so each reads as 0 or null until it is set.
 */
package com.nd.sdp.im.transportlayer.codec;

/**
 * One frame received from the IM server: its operation byte, its body and the session it came in on.
 */
public class MsgData {
	private final int op;
	private final byte[] data;
	private int seq;
	private long sessionID;

	public MsgData(int op, byte[] data) {
		this.op = op;
		this.data = data;
	}

	public int getOp() {
		return op;
	}

	/**
	 * Returns the held array, not a copy, so changes made through it show in this frame.
	 */
	public byte[] getData() {
		return data;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public long getSessionID() {
		return sessionID;
	}

	public void setSessionID(long sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Name of the frame's operation for the log: 3 heartbeat, 4 heartbeat ack, others by number.
	 */
	public String getOperationDesc() {
		switch (op) {
			case 3:
				return "HeartBeat";
			case 4:
				return "HeartBeatAck";
			default:
				return "Op" + op;
		}
	}

	// The answer part of a response frame: the status (200 is success), the error text and the
	// address it came from; set by whoever reads the frame's body.
	private int statusCode;
	private String errMsg;
	private com.nd.sdp.im.protobuf.rpc.Package.Uri fromUri;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public com.nd.sdp.im.protobuf.rpc.Package.Uri getFromUri() {
		return fromUri;
	}

	public void setFromUri(com.nd.sdp.im.protobuf.rpc.Package.Uri fromUri) {
		this.fromUri = fromUri;
	}

	// The session the frame came in on, as the log names it; set by the decoder.
	private Session session;

	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * Wraps the session's log text and cannot change once built, since its only field is final and
	 * has no setter.
	 */
	public static class Session {
		private final String sessionInfo;

		public Session(String sessionInfo) {
			this.sessionInfo = sessionInfo;
		}

		public String getSessionInfo() {
			return sessionInfo;
		}
	}
}
