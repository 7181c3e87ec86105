/*
 * Reads the current width in pixels from the context's display metrics, so the value follows the
 * current orientation.
 */
package com.nd.sdf.activityui.ui.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
