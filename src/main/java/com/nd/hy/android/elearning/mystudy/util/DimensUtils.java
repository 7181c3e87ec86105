/*
 * Converts dp to whole pixels using the screen's density.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DimensUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, so 5 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
