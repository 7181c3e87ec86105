// Stand-in for the maker's IM protobuf messages (com.nd.sdp.im.protobuf.rpc.Sync), not served by any
// registry: the inbox acknowledgement and the inbox messages the server dispatches.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Sync {
	private Sync() {
	}

	public static final class AckInboxMsgRequest extends PbMessage {
		private long inboxMsgId;

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, inboxMsgId);
		}

		public static final class Builder {
			private final AckInboxMsgRequest msg = new AckInboxMsgRequest();

			public Builder setInboxMsgId(long inboxMsgId) {
				msg.inboxMsgId = inboxMsgId;
				return this;
			}

			public AckInboxMsgRequest build() {
				// Like the other builders here, this returns the builder's own message rather than
				// a separate one, so later setInboxMsgId calls still change it.
				return msg;
			}
		}
	}

	/** One inbox message the server dispatches: its inbox id, its conversation and the message. */
	public static final class InboxMsgArrivedNotify extends PbMessage {
		private long inboxMsgId;
		private String convId = "";
		private int convType;
		private Persistence.ConvMsg msg = new Persistence.ConvMsg();

		public static Builder newBuilder() {
			return new Builder();
		}

		public static InboxMsgArrivedNotify parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new InboxMsgArrivedNotify().mergeFrom(data);
		}

		public long getInboxMsgId() {
			return inboxMsgId;
		}

		public String getConvId() {
			return convId;
		}

		public int getConvType() {
			return convType;
		}

		public Persistence.ConvMsg getMsg() {
			return msg;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, inboxMsgId);
			out.writeString(2, convId);
			out.writeInt32(3, convType);
			out.writeBytes(4, msg.toByteString());
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3:
					inboxMsgId = in.readInt64();
					return true;
				case 2 << 3 | 2:
					convId = in.readString();
					return true;
				case 3 << 3:
					convType = in.readInt32();
					return true;
				case 4 << 3 | 2:
					// When field 4 appears more than once, the last copy replaces the message
					// parsed so far; protobuf's own parsers merge repeated copies of a singular
					// embedded message field.
					msg = Persistence.ConvMsg.parseFrom(in.readBytes().toByteArray());
					return true;
				default:
					return false;
			}
		}

		/**
		 * No setConvType here, unlike a generated builder, so every notify this builder makes
		 * carries convType 0.
		 */
		public static final class Builder {
			private final InboxMsgArrivedNotify notify = new InboxMsgArrivedNotify();

			public Builder setInboxMsgId(long inboxMsgId) {
				notify.inboxMsgId = inboxMsgId;
				return this;
			}

			public Builder setConvId(String convId) {
				notify.convId = convId;
				return this;
			}

			public Builder setMsg(Persistence.ConvMsg msg) {
				notify.msg = msg;
				return this;
			}

			public InboxMsgArrivedNotify build() {
				// The built notify is the builder's own instance, so setters called after build
				// still change it.
				return notify;
			}
		}
	}

	/** Inbox messages the server dispatches at once: the messages, the largest inbox id, how many remain. */
	public static final class InboxMsgArrivedNotifyBatch extends PbMessage {
		private final List<InboxMsgArrivedNotify> msgs = new ArrayList<>();
		private long maxInboxId;
		private Integer remain;

		public static Builder newBuilder() {
			return new Builder();
		}

		public static InboxMsgArrivedNotifyBatch parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new InboxMsgArrivedNotifyBatch().mergeFrom(data);
		}

		public int getMsgCount() {
			return msgs.size();
		}

		public InboxMsgArrivedNotify getMsg(int index) {
			return msgs.get(index);
		}

		public long getMaxInboxId() {
			return maxInboxId;
		}

		public boolean hasRemain() {
			return remain != null;
		}

		public int getRemain() {
			return remain == null ? 0 : remain;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			for (InboxMsgArrivedNotify msg : msgs) {
				out.writeBytes(1, msg.toByteString());
			}
			out.writeInt64(2, maxInboxId);
			if (remain != null) {
				out.writeInt32(3, remain);
			}
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3 | 2:
					msgs.add(InboxMsgArrivedNotify.parseFrom(in.readBytes().toByteArray()));
					return true;
				case 2 << 3:
					maxInboxId = in.readInt64();
					return true;
				case 3 << 3:
					remain = in.readInt32();
					return true;
				default:
					return false;
			}
		}

		public static final class Builder {
			private final InboxMsgArrivedNotifyBatch batch = new InboxMsgArrivedNotifyBatch();

			public Builder addMsg(InboxMsgArrivedNotify msg) {
				batch.msgs.add(msg);
				return this;
			}

			public Builder setMaxInboxId(long maxInboxId) {
				batch.maxInboxId = maxInboxId;
				return this;
			}

			public Builder setRemain(int remain) {
				batch.remain = remain;
				return this;
			}

			public InboxMsgArrivedNotifyBatch build() {
				// The built batch is the builder's own instance, so addMsg after build still grows
				// its list.
				return batch;
			}
		}
	}
}
