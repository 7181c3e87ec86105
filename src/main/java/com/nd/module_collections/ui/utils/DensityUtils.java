/*
 * Turns dp into whole pixels using the screen's density; the two int versions do exactly what
 * dip2px does.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5 and gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dip2px(context, dp);
    }
}
