/*
 * Process-wide store of the IM sign-in data and client data in a private preferences file. Unset
 * keys read as 0, an empty string or false. Each save method writes its keys in one editor, so
 * they change together.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the IM sign-in and client data in the core process's shared preferences.
 */
public final class CoreSharePrefUtils implements IAuthSaveContentProvider {
	private static final String PREF = "im_core_auth";
	private static CoreSharePrefUtils sInstance;
	private final SharedPreferences mPref;

	private CoreSharePrefUtils(Context context) {
		// Only the application context is used, so the singleton does not hold on to an Activity.
		mPref = context.getApplicationContext().getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}

	public static synchronized CoreSharePrefUtils getInstance(Context context) {
		// The first caller's context sets the preferences file; contexts passed in later calls are
		// ignored.
		if (sInstance == null) {
			sInstance = new CoreSharePrefUtils(context);
		}
		return sInstance;
	}

	@Override
	public long getUserID() {
		// Returns 0 until saveAuthInfo has run, the same value a signed-out user gives.
		return mPref.getLong("uid", 0);
	}

	@Override
	public String getAccessToken() {
		return mPref.getString("access_token", "");
	}

	@Override
	public long getTokenLoginTime() {
		return mPref.getLong("login_time", 0);
	}

	@Override
	public long getTokenCurrentTime() {
		return mPref.getLong("current_time", 0);
	}

	@Override
	public String getTokenMacKey() {
		return mPref.getString("mac_key", "");
	}

	@Override
	public boolean isEncrypt() {
		return mPref.getBoolean("encrypt", false);
	}

	@Override
	public String getAppVersion() {
		return mPref.getString("app_version", "");
	}

	@Override
	public String getDeviceName() {
		return mPref.getString("device_name", "");
	}

	@Override
	public String getNetworkType() {
		return mPref.getString("network_type", "");
	}

	@Override
	public void saveEncrypt(boolean encrypt) {
		// apply() updates the in-memory values at once and writes to disk in the background, so a
		// read right after a save sees the new value.
		mPref.edit().putBoolean("encrypt", encrypt).apply();
	}

	@Override
	public void saveClientInfo(String appVersion, String deviceName, String networkType) {
		mPref.edit().putString("app_version", appVersion).putString("device_name", deviceName)
				.putString("network_type", networkType).apply();
	}

	@Override
	public void saveAuthInfo(long uid, String accessToken, long loginTime, long currentTime, String macKey) {
		// The uid, token, both times and the MAC key are replaced together. Passing an empty token
		// stores it as given, without any check.
		mPref.edit().putLong("uid", uid).putString("access_token", accessToken).putLong("login_time", loginTime)
				.putLong("current_time", currentTime).putString("mac_key", macKey).apply();
	}
}
