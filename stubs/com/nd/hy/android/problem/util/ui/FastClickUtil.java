// Stand-in for the maker's quiz player UI helpers (com.nd.hy.android.problem.util.ui), not served by any registry.
package com.nd.hy.android.problem.util.ui;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the last one too closely.
 */
public class FastClickUtil {

    private static final long INTERVAL_MS = 500;
    private static long sLastClickTime;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < INTERVAL_MS;
        sLastClickTime = now;
        return fast;
    }

    private static int sLastViewId;
    private static long sLastViewClickTime;

    /**
     * A second tap on the same view that follows the last one too closely.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        boolean fast = viewId == sLastViewId && sLastViewClickTime != 0 && now - sLastViewClickTime < INTERVAL_MS;
        sLastViewId = viewId;
        sLastViewClickTime = now;
        return fast;
    }
}
