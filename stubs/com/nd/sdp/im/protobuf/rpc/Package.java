// Stand-in for the maker's IM protobuf messages (com.nd.sdp.im.protobuf.rpc.Package), not served by any
// registry: the request envelope and the frame body, with the members the packets call.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Package {
	private Package() {
	}

	/** Address of a request: a user or a conversation resource. */
	public static final class Uri extends PbMessage {
		private String uri = "";

		public static Builder newBuilder() {
			return new Builder();
		}

		public static Uri parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new Uri().mergeFrom(data);
		}

		public String getUri() {
			return uri;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeString(1, uri);
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			if (tag == (1 << 3 | 2)) {
				uri = in.readString();
				return true;
			}
			return false;
		}

		public static final class Builder {
			private final Uri msg = new Uri();

			public Builder setUri(String uri) {
				msg.uri = uri;
				return this;
			}

			public Uri build() {
				return msg;
			}
		}
	}

	/** One call: the method id, the packet's seq and the call's own message. */
	public static final class RequestMsg extends PbMessage {
		private int methodId;
		private int seq;
		private ByteString data = ByteString.EMPTY;

		public static Builder newBuilder() {
			return new Builder();
		}

		public static RequestMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return new RequestMsg().mergeFrom(data.toByteArray());
		}

		public int getMethodId() {
			return methodId;
		}

		public int getSeq() {
			return seq;
		}

		public ByteString getData() {
			return data;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt32(1, methodId);
			out.writeInt32(2, seq);
			out.writeBytes(3, data);
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3:
					methodId = in.readInt32();
					return true;
				case 2 << 3:
					seq = in.readInt32();
					return true;
				case 3 << 3 | 2:
					data = in.readBytes();
					return true;
				default:
					return false;
			}
		}

		public static final class Builder {
			private final RequestMsg msg = new RequestMsg();

			public Builder setMethodId(int methodId) {
				msg.methodId = methodId;
				return this;
			}

			public Builder setSeq(int seq) {
				msg.seq = seq;
				return this;
			}

			public Builder setData(ByteString data) {
				msg.data = data;
				return this;
			}

			/**
			 * Like every builder here, build returns the builder's own message, unlike protobuf,
			 * whose build gives a new message that later setters leave unchanged.
			 */
			public RequestMsg build() {
				return msg;
			}
		}
	}

	/** A frame's body: the targets and the serialised calls. */
	public static final class Body extends PbMessage {
		private final List<Uri> targets = new ArrayList<>();
		private final List<ByteString> msgs = new ArrayList<>();

		public static Builder newBuilder() {
			return new Builder();
		}

		public static Body parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new Body().mergeFrom(data);
		}

		/**
		 * Both lists are handed out live and changeable, unlike a generated protobuf message,
		 * whose repeated-field getters return unmodifiable lists.
		 */
		public List<Uri> getTargetsList() {
			return targets;
		}

		public List<ByteString> getMsgsList() {
			return msgs;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			for (Uri target : targets) {
				out.writeBytes(1, target.toByteString());
			}
			for (ByteString m : msgs) {
				out.writeBytes(2, m);
			}
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3 | 2:
					targets.add(Uri.parseFrom(in.readBytes().toByteArray()));
					return true;
				case 2 << 3 | 2:
					msgs.add(in.readBytes());
					return true;
				default:
					return false;
			}
		}

		public static final class Builder {
			private final Body msg = new Body();

			public Builder addTargets(Uri target) {
				msg.targets.add(target);
				return this;
			}

			public Builder addMsgs(ByteString m) {
				msg.msgs.add(m);
				return this;
			}

			public Body build() {
				return msg;
			}
		}
	}

	/** The answer to one call: the call's seq, the status (200 is success), the error text and the data. */
	public static final class ResponseMsg extends PbMessage {
		private int seq;
		private int statusCode;
		private String errMsg = "";
		private ByteString data = ByteString.EMPTY;

		public static Builder newBuilder() {
			return new Builder();
		}

		public static ResponseMsg parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return new ResponseMsg().mergeFrom(data.toByteArray());
		}

		public int getSeq() {
			return seq;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getErrMsg() {
			return errMsg;
		}

		public ByteString getData() {
			return data;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt32(1, seq);
			out.writeInt32(2, statusCode);
			out.writeString(3, errMsg);
			out.writeBytes(4, data);
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3:
					seq = in.readInt32();
					return true;
				case 2 << 3:
					statusCode = in.readInt32();
					return true;
				case 3 << 3 | 2:
					errMsg = in.readString();
					return true;
				case 4 << 3 | 2:
					data = in.readBytes();
					return true;
				default:
					return false;
			}
		}

		public static final class Builder {
			private final ResponseMsg msg = new ResponseMsg();

			public Builder setSeq(int seq) {
				msg.seq = seq;
				return this;
			}

			public Builder setStatusCode(int statusCode) {
				msg.statusCode = statusCode;
				return this;
			}

			public Builder setErrMsg(String errMsg) {
				msg.errMsg = errMsg;
				return this;
			}

			public Builder setData(ByteString data) {
				msg.data = data;
				return this;
			}

			public ResponseMsg build() {
				return msg;
			}
		}
	}
}
