/*
 * Keeps two flags in a private preferences file behind a lazily created, process-wide instance.
 * getInstance is synchronized, so concurrent first calls build only one instance, and the Context
 * passed on later calls is ignored. All writes use apply.
 */
package com.nd.sdp.im.transportlayer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the core service was stopped on purpose and whether the user was online, kept in shared
 * preferences (file "im_login_state") so they outlive the process.
 */
public class LoginStateStore {
	private static final String PREFS = "im_login_state";
	private static final String NORMAL_SHUTDOWN = "normal_shutdown";
	private static final String ONLINE = "online";

	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static LoginStateStore instance;

	private final SharedPreferences prefs;

	private LoginStateStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized LoginStateStore getInstance(Context context) {
		if (instance == null) {
			instance = new LoginStateStore(context);
		}
		return instance;
	}

	/**
	 * True until a start marks the shutdown abnormal.
	 */
	public boolean isNormalShutdown() {
		// Defaults to true, so a fresh install or cleared app data counts as a normal shutdown.
		return prefs.getBoolean(NORMAL_SHUTDOWN, true);
	}

	public void setNormalShutdown(boolean normalShutdown) {
		prefs.edit().putBoolean(NORMAL_SHUTDOWN, normalShutdown).apply();
	}

	public void setOnline(boolean online) {
		prefs.edit().putBoolean(ONLINE, online).apply();
	}
}
