// Stand-in for the maker's content-service SDK (com.nd.smartcan.content), not served by any registry.
package com.nd.smartcan.content.base;

import android.content.Context;

/**
 * Start and end of the content-service client; it keeps the context it was started with.
 */
public final class CsBaseManager {

    private static volatile Context sContext;

    private CsBaseManager() {
    }

    /**
     * A null context is allowed: requests need none.
     */
    public static void initialize(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static void onDestroy() {
        sContext = null;
    }
}
