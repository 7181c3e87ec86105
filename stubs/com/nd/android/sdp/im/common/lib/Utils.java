// Stand-in for the maker's IM common library (com.nd.android.sdp.im.common.lib), not served by any registry.
package com.nd.android.sdp.im.common.lib;

import android.content.Context;

/**
 * Small display helpers of the IM common library.
 */
public final class Utils {

    private Utils() {
    }

    /** Density-independent pixels to pixels on this device, rounded. */
    public static int dipToPx(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
