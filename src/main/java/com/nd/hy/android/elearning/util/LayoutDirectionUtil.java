/*
 * Reports whether the current configuration lays out right to left. Below API 17, where
 * Configuration has no layout direction, it always answers false.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class LayoutDirectionUtil {
    public static boolean isLayoutDirectionRtl(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();

            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
