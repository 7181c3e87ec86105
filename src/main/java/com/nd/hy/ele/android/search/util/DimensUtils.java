/*
 * Converts dp to whole pixels, rounding half up: 3 dp at density 1.5 gives 4.5, plus 0.5, cast to
 * 5.
 */
package com.nd.hy.ele.android.search.util;

import android.content.Context;

public class DimensUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
