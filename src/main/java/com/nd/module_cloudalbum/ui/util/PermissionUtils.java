/*
 * Answers whether a runtime permission is granted; SCOPE and KEY name the storage-write permission
 * the album needs to save photos.
 */
package com.nd.module_cloudalbum.ui.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks of the album (saving photos needs the storage permission).
 */
public final class PermissionUtils {

    public static final String SCOPE = "storage";
    public static final String KEY = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private PermissionUtils() {
    }

    /**
     * Whether the app holds the permission key (of the given scope); without a context the
     * answer is defaultValue.
     */
    public static boolean check(Context context, String scope, String key, boolean defaultValue) {
        if (context == null) {
            // A null context can't be asked, so the caller's default decides.
            return defaultValue;
        }
        // Compares the key's state with PERMISSION_GRANTED; nothing prompts the user here.
        return ContextCompat.checkSelfPermission(context, key) == PackageManager.PERMISSION_GRANTED;
    }
}
