// Stand-in for the maker's hermes frame (com.nd.hy.android.hermes.frame), not served by any registry.
package com.nd.hy.android.hermes.frame.base;

import android.content.Context;

/**
 * Holds the application context for components of the hermes frame.
 */
public final class AppContextUtil {

    private static volatile Context sContext;
    private static volatile boolean sIsReady;

    private AppContextUtil() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setIsReady(boolean isReady) {
        sIsReady = isReady;
    }

    public static boolean isReady() {
        return sIsReady;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return sContext.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return sContext.getResources().getColor(resId);
    }
}
