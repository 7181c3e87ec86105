/*
 * Turns dp sizes into whole pixels with the display density and reads the screen's pixel width;
 * dp2px only forwards an int to dip2px.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels and reads the screen width.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
