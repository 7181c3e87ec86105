/*
 * Static helpers that convert dp to pixels and read colors and drawables through ContextCompat.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Sizes and resources of the screen.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dip) {
        // Multiplies by the screen density and rounds to the nearest pixel, e.g. 3 dp at density
        // 1.5 gives 4.5, which rounds to 5.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
