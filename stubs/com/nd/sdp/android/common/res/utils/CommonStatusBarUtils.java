// Stand-in for the maker's common resource library (com.nd.sdp.android.common.res), not served by any registry.
package com.nd.sdp.android.common.res.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

/**
 * Colours the window's status bar.
 */
public final class CommonStatusBarUtils {

    private CommonStatusBarUtils() {
    }

    /** A colour resource of 0 leaves the theme's colour. */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (colorResId == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }
}
