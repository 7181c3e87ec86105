/*
 * Reads the screen's size class and its pixel dimensions from the context's resources.
 */
package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Facts about the device's screen.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTabletDevice(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Size classes rise from small to extra large, so comparing with LARGE also counts extra
        // large; an undefined size of 0 gives false.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenDimention(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so they swap when the device rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
