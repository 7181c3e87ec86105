/*
 * Builds the paths of an "activity" subfolder inside the app's internal and external cache
 * directories.
 */
package com.nd.sdf.activityui.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The activity UI's cache folders.
 */
public final class SdCardUtils {

    private static final String CACHE_DIR = "activity";

    private SdCardUtils() {
    }

    public static String getInternalStoreCacheDir(Context context) {
        // Only the path is built; the folder itself is not created here.
        return new File(context.getCacheDir(), CACHE_DIR).getAbsolutePath();
    }

    /** The folder on external storage, or null when none is mounted. */
    public static String getSDCardCacheDir(Context context) {
        // getExternalCacheDir can still return null while media is mounted, hence the second null
        // check.
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return external == null ? null : new File(external, CACHE_DIR).getAbsolutePath();
    }
}
