// Stand-in for the maker's commons library (com.nd.hy.android.commons), not served by any registry.
package com.nd.hy.android.commons.util.device;

import android.content.Context;

public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Density-independent pixels to pixels on the context's screen, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
