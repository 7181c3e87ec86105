// Stand-in for the maker's IM protobuf messages (com.nd.sdp.im.protobuf.rpc.Dispatch), not served by any
// registry: the conversation calls (send, history, recall) and their answers.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Dispatch {
	private Dispatch() {
	}

	public static final class SendConvMsgRequest extends PbMessage {
		private ByteString content = ByteString.EMPTY;
		private int qosFlag;
		private long msgSeq;
		private boolean receiptAll;
		private final List<Persistence.ReceiptInfo> receiptList = new ArrayList<>();
		private int resendFlag;

		public static Builder newBuilder() {
			return new Builder();
		}

		public static SendConvMsgRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return new SendConvMsgRequest().mergeFrom(data.toByteArray());
		}

		public ByteString getContent() {
			return content;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeBytes(1, content);
			out.writeInt32(2, qosFlag);
			out.writeInt64(3, msgSeq);
			out.writeBool(4, receiptAll);
			for (Persistence.ReceiptInfo info : receiptList) {
				out.writeBytes(5, info.toByteString());
			}
			out.writeInt32(6, resendFlag);
		}

		/**
		 * Only field 1 (the content) is read back here, so a parsed request keeps its defaults for
		 * the flags, seq and receipts, whereas a generated protobuf message parses every field it
		 * declares.
		 */
		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			if (tag == (1 << 3 | 2)) {
				content = in.readBytes();
				return true;
			}
			return false;
		}

		public static final class Builder {
			private final SendConvMsgRequest msg = new SendConvMsgRequest();

			public Builder setContent(ByteString content) {
				msg.content = content;
				return this;
			}

			public Builder setQosFlag(int qosFlag) {
				msg.qosFlag = qosFlag;
				return this;
			}

			public Builder setMsgSeq(long msgSeq) {
				msg.msgSeq = msgSeq;
				return this;
			}

			public Builder setReceiptAll(boolean receiptAll) {
				msg.receiptAll = receiptAll;
				return this;
			}

			public Builder addReceiptList(Persistence.ReceiptInfo.Builder info) {
				msg.receiptList.add(info.build());
				return this;
			}

			public Builder setResendFlag(int resendFlag) {
				msg.resendFlag = resendFlag;
				return this;
			}

			/**
			 * Returns the builder's own message instead of a new one, as protobuf's build does, so
			 * a setter called after build still changes the built request.
			 */
			public SendConvMsgRequest build() {
				return msg;
			}
		}
	}

	public static final class SendConvMsgResponse extends PbMessage {
		private Long msgId;
		private Long msgTime;

		public static SendConvMsgResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new SendConvMsgResponse().mergeFrom(data);
		}

		public boolean hasMsgId() {
			return msgId != null;
		}

		public long getMsgId() {
			return msgId == null ? 0 : msgId;
		}

		public boolean hasMsgTime() {
			return msgTime != null;
		}

		public long getMsgTime() {
			return msgTime == null ? 0 : msgTime;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			if (msgId != null) {
				out.writeInt64(1, msgId);
			}
			if (msgTime != null) {
				out.writeInt64(2, msgTime);
			}
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3:
					msgId = in.readInt64();
					return true;
				case 2 << 3:
					msgTime = in.readInt64();
					return true;
				default:
					return false;
			}
		}
	}

	public static final class GetConvMsgRequest extends PbMessage {
		private long convMsgId;
		private int limit;

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, convMsgId);
			out.writeInt32(2, limit);
		}

		public static final class Builder {
			private final GetConvMsgRequest msg = new GetConvMsgRequest();

			public Builder setConvMsgId(long convMsgId) {
				msg.convMsgId = convMsgId;
				return this;
			}

			public Builder setLimit(int limit) {
				msg.limit = limit;
				return this;
			}

			public GetConvMsgRequest build() {
				return msg;
			}
		}
	}

	public static final class GetConvMsgResponse extends PbMessage {
		private final List<Persistence.ConvMsg> msgs = new ArrayList<>();

		public static GetConvMsgResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new GetConvMsgResponse().mergeFrom(data);
		}

		/**
		 * Hands out the live list, which callers can change, while a generated protobuf message
		 * returns an unmodifiable list from its repeated-field getters.
		 */
		public List<Persistence.ConvMsg> getMsgsList() {
			return msgs;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			for (Persistence.ConvMsg m : msgs) {
				out.writeBytes(1, m.toByteString());
			}
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			if (tag == (1 << 3 | 2)) {
				msgs.add(Persistence.ConvMsg.parseFrom(in.readBytes().toByteArray()));
				return true;
			}
			return false;
		}
	}

	public static final class RecallMsgRequest extends PbMessage {
		private long msgTime;

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, msgTime);
		}

		public static final class Builder {
			private final RecallMsgRequest msg = new RecallMsgRequest();

			public Builder setMsgTime(long msgTime) {
				msg.msgTime = msgTime;
				return this;
			}

			public RecallMsgRequest build() {
				return msg;
			}
		}
	}
}
