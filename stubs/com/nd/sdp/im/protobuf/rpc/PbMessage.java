// Stand-in for the maker's IM protobuf messages (com.nd.sdp.im.protobuf.rpc), not served by any registry:
// the shared serialising part, on the served com.google.protobuf runtime.
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public abstract class PbMessage {
	protected abstract void writeFields(CodedOutputStream out) throws IOException;

	/** Reads one field of the given tag; false when the field is not one of the message's. */
	protected boolean readField(CodedInputStream in, int tag) throws IOException {
		return false;
	}

	public byte[] toByteArray() {
		try {
			ByteString.Output bytes = ByteString.newOutput();
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			writeFields(out);
			out.flush();
			return bytes.toByteString().toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public ByteString toByteString() {
		return ByteString.copyFrom(toByteArray());
	}

	protected <T extends PbMessage> T mergeFrom(byte[] data) throws InvalidProtocolBufferException {
		try {
			CodedInputStream in = CodedInputStream.newInstance(data == null ? new byte[0] : data);
			int tag;
			while ((tag = in.readTag()) != 0) {
				if (!readField(in, tag)) {
					in.skipField(tag);
				}
			}
		} catch (InvalidProtocolBufferException e) {
			throw e;
		} catch (IOException e) {
			throw new InvalidProtocolBufferException(e);
		}
		@SuppressWarnings("unchecked") T self = (T) this;
		return self;
	}
}
