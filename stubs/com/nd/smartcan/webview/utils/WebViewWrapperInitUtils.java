// Stand-in for the maker's web-view container set-up (com.nd.smartcan.webview), not served by any registry.
package com.nd.smartcan.webview.utils;

import android.content.Context;
import android.util.Log;

/**
 * Set-up of the web-view container. The maker's container (which takes over the requests of
 * app pages) is not part of this build: set-up only records the context it was given.
 */
public final class WebViewWrapperInitUtils {

    private static volatile Context sContext;

    private WebViewWrapperInitUtils() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        Log.i("WebViewWrapperInitUtils", "web view container set up for " + sContext);
    }
}
