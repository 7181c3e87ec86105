package com.nd.sdp.im.transportlayer.Utils;

import android.util.Log;

/**
 * Logging of the transport layer.
 */
public final class TransportLogUtils {
	private static final String TAG = "TransportLayer";

	private TransportLogUtils() {
	}

	public static void UploadLogW(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void UploadLogE(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void E(String msg) {
		Log.e(TAG, msg);
	}

	public static void I(String msg) {
		Log.i(TAG, msg);
	}
}
