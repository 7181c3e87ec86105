// Stand-in for the maker's IM protobuf messages (com.nd.sdp.im.protobuf.rpc.Persistence), not served by any
// registry: a stored conversation message and a receipt target.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Persistence {
	private Persistence() {
	}

	public static final class ConvMsg extends PbMessage {
		private String senderUid = "";
		private long convMsgId;
		private long msgTime;
		private String content = "";
		private boolean recallFlag;

		public static ConvMsg parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new ConvMsg().mergeFrom(data);
		}

		public String getSenderUid() {
			return senderUid;
		}

		public long getConvMsgId() {
			return convMsgId;
		}

		public long getMsgTime() {
			return msgTime;
		}

		public String getContent() {
			return content;
		}

		public boolean getRecallFlag() {
			return recallFlag;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeString(1, senderUid);
			out.writeInt64(2, convMsgId);
			out.writeInt64(3, msgTime);
			out.writeString(4, content);
			out.writeBool(5, recallFlag);
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3 | 2:
					senderUid = in.readString();
					return true;
				case 2 << 3:
					convMsgId = in.readInt64();
					return true;
				case 3 << 3:
					msgTime = in.readInt64();
					return true;
				case 4 << 3 | 2:
					content = in.readString();
					return true;
				case 5 << 3:
					recallFlag = in.readBool();
					return true;
				default:
					return false;
			}
		}
	}

	public static final class ReceiptInfo extends PbMessage {
		private String uid = "";

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeString(1, uid);
		}

		public static final class Builder {
			private final ReceiptInfo msg = new ReceiptInfo();

			public Builder setUid(String uid) {
				msg.uid = uid;
				return this;
			}

			public ReceiptInfo build() {
				// build returns the builder's own message, so setUid calls made after build still
				// change the message already handed out; a protoc-generated Builder.build returns
				// a separate message that later builder calls leave alone.
				return msg;
			}
		}
	}
}
