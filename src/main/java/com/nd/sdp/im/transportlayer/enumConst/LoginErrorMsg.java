/*
 * Each constant stores its error text once in the constructor and getDesc returns it, so
 * INVALID_TOKEN gives "invalid_token". The grouping comments tie each text to its status code.
 */
package com.nd.sdp.im.transportlayer.enumConst;

/**
 * The error texts a sign-in answer carries, each with what the client does about it.
 */
public enum LoginErrorMsg {
	// UC errors (status -32000): the clock or the token is wrong
	INVALID_TIMESTAMP("invalid_timestamp"),
	INVALID_TOKEN("invalid_token"),
	TOKEN_EXPIRED("token_expired"),
	// auth errors (status -32604): the auth data or the encryption is refused
	AUTHDATA_ERROR("authdata_error"),
	ENCRYPT_UNSUPPORTED("encrypt_unsupported");

	private final String desc;

	LoginErrorMsg(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
