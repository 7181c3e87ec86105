/*
 * Lazily resolves the device's Android id and caches it behind the class lock, so concurrent
 * callers look it up only once.
 */
package com.nd.cloudatlas.utils;

import android.content.Context;
import android.provider.Settings;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The device's id: its Android id (empty when there is no context).
 */
public final class DeviceInfoResolver {

    private static String sDeviceId;

    private DeviceInfoResolver() {
    }

    public static synchronized String getDeviceId() {
        if (sDeviceId == null) {
            Context context = AppContextUtils.getContext();
            // Returned without caching, so a later call made once a context is set tries again.
            if (context == null) {
                return "";
            }
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null id is cached as the empty string and never looked up again.
            sDeviceId = id != null ? id : "";
        }
        return sDeviceId;
    }
}
