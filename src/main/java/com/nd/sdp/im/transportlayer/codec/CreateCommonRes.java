/*
 * Builds the protobuf Uri addresses of calls by putting a fixed tag in front of an id, and strips
 * that tag back off a conversation address.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.protobuf.rpc.Package;

/**
 * The addresses a call is sent to: a user ("user:" and the uid) or a conversation ("conv:" and its id).
 */
public final class CreateCommonRes {
	private static final String USER = "user:";
	private static final String CONV = "conv:";

	private CreateCommonRes() {
	}

	public static Package.Uri createUriResourceUser(String uid) {
		return Package.Uri.newBuilder().setUri(USER + uid).build();
	}

	public static Package.Uri createDispUriResourceConversation(String convId) {
		return Package.Uri.newBuilder().setUri(CONV + convId).build();
	}

	/**
	 * Returns the text after the conv prefix, so "conv:42" gives "42". A null Uri, a null string
	 * or any other prefix, including a user address, gives an empty string.
	 */
	public static String getConversationId(Package.Uri uri) {
		if (uri == null || uri.getUri() == null || !uri.getUri().startsWith(CONV)) {
			return "";
		}
		return uri.getUri().substring(CONV.length());
	}
}
