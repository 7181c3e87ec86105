/*
 * Builds and parses the transport's frames. On receive, procNewPacketArrived decodes the frame
 * body as a Package.Body. For a dispatch frame it hands each RequestMsg to the handler registered
 * for its method id; otherwise it matches each ResponseMsg to the sent packet with the same seq
 * and removes that packet from the acking pool. On send, genRequestData encodes call arguments as
 * protobuf fields, genRequestStream wraps them in a RequestMsg and a Body, and
 * genTransportByteStream packs the body into an unencrypted operation-1 frame. The acking pool,
 * the handler manager and the session id all come from TransportLayerInnerFactory.
 */
package com.nd.sdp.im.transportlayer.Utils;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Package;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.CreateCommonRes;
import com.nd.sdp.im.transportlayer.codec.IMessage;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.innnerManager.TransportLayerInnerFactory;
import com.nd.sdp.im.transportlayer.packet.SDPBaseSendPacket;
import com.nd.sdp.im.transportlayer.packet.container.IAckingPacketPool;
import com.nd.sdp.im.transportlayer.packet.receive.ServDispatchPacketBaseHandler;

import java.io.IOException;
import java.util.List;


/**
 * Helpers for frames received from the IM server.
 */
public final class PacketHelper {
	private static final String TAG = "PacketHelper";

	private PacketHelper() {
	}

	/**
	 * Frame of the given operation whose body is the first sz bytes of bytes.
	 */
	public static MsgData createMsgData(byte op, byte[] bytes, int sz) {
		// Trims a read buffer down to the frame, e.g. sz 5 of a 1024-byte buffer gives a 5-byte
		// body. A negative sz or one above bytes.length throws.
		byte[] body = new byte[sz];
		System.arraycopy(bytes, 0, body, 0, sz);
		return new MsgData(op, body);
	}

	/**
	 * Operation of the frames that carry calls the server starts itself (this build's number; the
	 * answers to the client's calls come in frames of operation 1, as the client's calls go).
	 */
	public static final int OP_SERVER_DISPATCH = 2;

	/**
	 * A frame that is not a heartbeat: each answer it carries goes to the sent packet of the same
	 * seq waiting in the acking pool; each call of a dispatch frame goes to the handler of its
	 * method id.
	 */
	public static void procNewPacketArrived(MsgData msgData) {
		TransportLogUtils.UploadLogW(TAG, "New packet:" + msgData.getOperationDesc()
				+ " size:" + msgData.getData().length + " sessionID:" + msgData.getSessionID());
		try {
			Package.Body body = Package.Body.parseFrom(msgData.getData());
			// Only the first target is kept, and it becomes the sender address of every message in
			// the frame; with no targets it is null.
			Package.Uri from = body.getTargetsList().isEmpty() ? null : body.getTargetsList().get(0);
			// Dispatch frames carry RequestMsgs and all other frames carry ResponseMsgs, so the op
			// decides which parser applies to the msgs list.
			if (msgData.getOp() == OP_SERVER_DISPATCH) {
				procServerDispatch(msgData, body, from);
				return;
			}
			IAckingPacketPool acking = TransportLayerInnerFactory.getInstance().getAckingPacketPool();
			for (ByteString msg : body.getMsgsList()) {
				Package.ResponseMsg response = Package.ResponseMsg.parseFrom(msg);
				MsgData data = new MsgData(msgData.getOp(), response.getData().toByteArray());
				data.setSeq(response.getSeq());
				data.setSessionID(msgData.getSessionID());
				data.setStatusCode(response.getStatusCode());
				data.setErrMsg(response.getErrMsg());
				data.setFromUri(from);
				// Because the packet is removed by seq, a second response with the same seq finds
				// nothing and is only logged.
				SDPBaseSendPacket packet = acking.removePacketBySeq(response.getSeq());
				if (packet != null) {
					packet.onServerResponse(data);
				} else {
					TransportLogUtils.UploadLogW(TAG, "no sent packet for seq:" + response.getSeq());
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// A parse failure of the body or of any later message ends the whole frame; messages
			// already handed on stay handled.
			TransportLogUtils.UploadLogE(TAG, "bad packet body: " + e.getMessage());
		}
	}

	private static void procServerDispatch(MsgData msgData, Package.Body body, Package.Uri from)
			throws InvalidProtocolBufferException {
		for (ByteString msg : body.getMsgsList()) {
			Package.RequestMsg request = Package.RequestMsg.parseFrom(msg);
			ServDispatchPacketBaseHandler handler = TransportLayerInnerFactory.getInstance()
					.getServDispatchPktHandlerManager().getHandler(request.getMethodId());
			if (handler == null) {
				TransportLogUtils.UploadLogW(TAG, "no handler for dispatched method:" + request.getMethodId());
				// An unknown method id skips only that request; the rest of the frame still
				// reaches its handlers.
				continue;
			}
			MsgData data = new MsgData(msgData.getOp(), request.getData().toByteArray());
			data.setSeq(request.getSeq());
			data.setSessionID(msgData.getSessionID());
			data.setSession(msgData.getSession());
			data.setFromUri(from);
			handler.onReceived(data);
		}
	}

	/**
	 * Whether the session id is the one of the transport's current connection.
	 */
	public static boolean isCurrentSession(long sessionID) {
		// A session id of 0 never matches, even if the connection operator also reports 0.
		return sessionID != 0 && sessionID == TransportLayerInnerFactory.getInstance().getConnectionOperator().getSessionID();
	}

	/**
	 * A frame of the ordinary (unencrypted) operation 1 carrying the given body.
	 */
	public static byte[] genTransportByteStream(byte[] body) {
		AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
		cmdutil.packMsgUnEncrypt(1, body);
		return cmdutil.getBuf();
	}

	/**
	 * A frame of one call: the method id, the packet's seq and the call's data, addressed to the
	 * target when one is given.
	 */
	public static byte[] genRequestStream(int methodId, long seq, Package.Uri target, ByteString data) {
		// The seq is cast to int, so a value above Integer.MAX_VALUE wraps, e.g. 2147483648
		// becomes -2147483648.
		Package.RequestMsg request = Package.RequestMsg.newBuilder().setMethodId(methodId).setSeq((int) seq)
				.setData(data).build();
		Package.Body.Builder body = Package.Body.newBuilder();
		if (target != null) {
			body.addTargets(target);
		}
		return genTransportByteStream(body.addMsgs(request.toByteString()).build().toByteArray());
	}

	/**
	 * A call's data with the values as fields 1, 2, 3 ... in order: Long as int64, Integer as int32,
	 * Boolean as bool, String as string, a List as the repeated field of its elements.
	 */
	public static ByteString genRequestData(Object... values) {
		try {
			ByteString.Output bytes = ByteString.newOutput();
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			for (int i = 0; i < values.length; i++) {
				Object value = values[i];
				// A List spreads its elements over one field number, so genRequestData(5L, a list
				// of "a" and "b") writes field 1 as int64 5 and field 2 twice.
				if (value instanceof List) {
					for (Object item : (List<?>) value) {
						writeField(out, i + 1, item);
					}
				} else {
					writeField(out, i + 1, value);
				}
			}
			// flush moves the buffered bytes into the ByteString output; without it the result
			// could be empty or short.
			out.flush();
			return bytes.toByteString();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void writeField(CodedOutputStream out, int field, Object value) throws IOException {
		// Types are checked in this order. A null value writes nothing and leaves its field
		// absent, and any other type, such as a Short, goes out as its toString text.
		if (value instanceof Long) {
			out.writeInt64(field, (Long) value);
		} else if (value instanceof Integer) {
			out.writeInt32(field, (Integer) value);
		} else if (value instanceof Boolean) {
			out.writeBool(field, (Boolean) value);
		} else if (value != null) {
			out.writeString(field, value.toString());
		}
	}

	/**
	 * The conversation id of a conversation address, empty for another address.
	 */
	public static String getConversationID(Package.Uri uri) {
		return CreateCommonRes.getConversationId(uri);
	}

	public static void printMsgDataBriefInfo(String tag, MsgData data) {
		TransportLogUtils.UploadLogW(tag, "Response:" + data.getOperationDesc() + " Seq:" + data.getSeq()
				+ " status:" + data.getStatusCode() + " err:" + data.getErrMsg());
	}

	public static String getNormalMsgSummary(IMessage msg) {
		return msg == null ? "" : "conv:" + msg.getConversationId() + " local:" + msg.getLocalMsgID()
				+ " seq:" + msg.getMsgSeq();
	}
}
