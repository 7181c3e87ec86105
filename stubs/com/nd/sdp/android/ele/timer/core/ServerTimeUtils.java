// Stand-in for the maker's timer SDK (com.nd.sdp.android.ele.timer.core), not served by any registry.
package com.nd.sdp.android.ele.timer.core;

import android.content.Context;

/**
 * The server's clock: seeded with a server time (ms) read now, then the device clock plus that
 * offset; the time source is kept for a later sync.
 */
public class ServerTimeUtils {

    private static volatile long sOffset;
    private static GetTimeable sTimeable;

    public static void init(Context context, long serverTime, GetTimeable timeable) {
        sTimeable = timeable;
        sOffset = serverTime > 0 ? serverTime - System.currentTimeMillis() : 0;
    }

    /** The server's time now in ms. */
    public static long getTime() {
        return System.currentTimeMillis() + sOffset;
    }
}
