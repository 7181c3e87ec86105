/*
 * Static screen helpers that read the context's display metrics: dp to pixels, the display's width
 * and height in pixels, and a height scaled to keep an aspect ratio.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and reads the screen size, for views sized in code.
 */
public final class DimensUtils {

    private DimensUtils() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The height that keeps a width at the ratio widthPart:heightPart. */
    public static int getScaleHight(int widthPart, int heightPart, int width) {
        // Integer arithmetic truncates: 16:9 at width 1080 gives 9720 / 16 = 607. A zero widthPart
        // returns 0 instead of dividing by zero.
        return widthPart == 0 ? 0 : width * heightPart / widthPart;
    }
}
