// Stand-in for the maker's IM protobuf messages (com.nd.sdp.im.protobuf.rpc.UserAccess), not served by any
// registry: the sign-in call and its answer.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class UserAccess {
	private UserAccess() {
	}

	public static final class AuthRequest extends PbMessage {
		private String uid = "";
		private int platformType;
		private String authData = "";
		private String loginInfo = "";

		public static Builder newBuilder() {
			return new Builder();
		}

		public static AuthRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return new AuthRequest().mergeFrom(data.toByteArray());
		}

		public String getUid() {
			return uid;
		}

		public String getAuthData() {
			return authData;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeString(1, uid);
			out.writeInt32(2, platformType);
			out.writeString(3, authData);
			out.writeString(4, loginInfo);
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3 | 2:
					uid = in.readString();
					return true;
				case 2 << 3:
					platformType = in.readInt32();
					return true;
				case 3 << 3 | 2:
					authData = in.readString();
					return true;
				case 4 << 3 | 2:
					loginInfo = in.readString();
					return true;
				default:
					return false;
			}
		}

		public static final class Builder {
			private final AuthRequest msg = new AuthRequest();

			public Builder setUid(String uid) {
				msg.uid = uid;
				return this;
			}

			public Builder setPlatformType(int platformType) {
				msg.platformType = platformType;
				return this;
			}

			/**
			 * A null authData is stored as is, though generated string setters throw
			 * NullPointerException on null.
			 */
			public Builder setAuthData(String authData) {
				msg.authData = authData;
				return this;
			}

			public Builder setLoginInfo(String loginInfo) {
				msg.loginInfo = loginInfo;
				return this;
			}

			/**
			 * build returns the builder's own message, so setters called after build still change
			 * it, unlike a generated builder.
			 */
			public AuthRequest build() {
				return msg;
			}
		}
	}

	public static final class AuthResponse extends PbMessage {
		private long pointId;
		private int serverTime;

		public static AuthResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return new AuthResponse().mergeFrom(data);
		}

		public long getPointId() {
			return pointId;
		}

		public int getServerTime() {
			return serverTime;
		}

		@Override
		protected void writeFields(CodedOutputStream out) throws IOException {
			out.writeInt64(1, pointId);
			out.writeInt32(2, serverTime);
		}

		@Override
		protected boolean readField(CodedInputStream in, int tag) throws IOException {
			switch (tag) {
				case 1 << 3:
					pointId = in.readInt64();
					return true;
				case 2 << 3:
					serverTime = in.readInt32();
					return true;
				default:
					return false;
			}
		}
	}
}
