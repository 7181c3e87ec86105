/*
 * Immutable carrier of login credentials passed to startIM. Every field is final and set by the
 * constructor, whose first five arguments follow the order of
 * IAuthSaveContentProvider.saveAuthInfo.
 */
package com.nd.sdp.im.transportlayer.aidl.instream.login;

/**
 * The signed-in user's credentials for the IM login: uid, access token, the request's mac and
 * nonce, and whether the transport is encrypted.
 */
public class AuthInfo {
	private final long uid;
	private final String accessToken;
	private final long loginTime;
	private final long currentTime;
	private final String macKey;
	private final boolean encrypt;
	private final String nonce;

	public AuthInfo(long uid, String accessToken, long loginTime, long currentTime, String macKey,
			boolean encrypt, String nonce) {
		// Nothing is checked: a null token, mac key or nonce and a uid of 0 are stored as given.
		this.uid = uid;
		this.accessToken = accessToken;
		this.loginTime = loginTime;
		this.currentTime = currentTime;
		this.macKey = macKey;
		this.encrypt = encrypt;
		this.nonce = nonce;
	}

	public long getUid() {
		return uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getMacKey() {
		return macKey;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	public String getNonce() {
		return nonce;
	}
}
