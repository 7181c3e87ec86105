/*
 * Debounces taps across the whole app through one shared timestamp.
 */
package com.nd.ele.android.note.util;

import android.os.SystemClock;

/**
 * Drops taps that follow the one before too closely.
 */
public class FastClickUtils {

    private static final long MIN_INTERVAL_MS = 500;
    private static long sLastClick;

    /** True for a click within half a second of the one before. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClick < MIN_INTERVAL_MS;
        // Every call stores the time, even a rejected tap, so tapping steadily every 400 ms keeps
        // counting as fast.
        sLastClick = now;
        return fast;
    }
}
