// Stand-in for the maker's IM protobuf messages (com.nd.sdp.im.protobuf.rpc.Sync), not served by any
// registry: the inbox acknowledgement.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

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
				return msg;
			}
		}
	}
}
