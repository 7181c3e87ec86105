/*
 * Converts density-independent sizes to pixels for the current screen.
 */
package com.nd.hy.android.problem.assist.html;

import android.content.Context;

/**
 * Sizes for html content.
 */
public class MixedUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
