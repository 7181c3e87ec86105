package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * Sizes of the screen.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
