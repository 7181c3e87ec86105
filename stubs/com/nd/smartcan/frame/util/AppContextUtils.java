// Stand-in for the maker's MAF application-context helper (com.nd.smartcan.frame), not served by any registry.
package com.nd.smartcan.frame.util;

import android.content.Context;

public final class AppContextUtils {

    private static volatile long sMafInitMilTime;
    private static volatile Context sContext;

    private AppContextUtils() {
    }

    /**
     * Milliseconds the framework's start-up (AppDelegate) took.
     */
    public static long getMafInitMilTime() {
        return sMafInitMilTime;
    }

    public static void setMafInitMilTime(long milliseconds) {
        sMafInitMilTime = milliseconds;
    }

    /**
     * The application's context, set when the framework starts (AppDelegate).
     */
    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context;
    }
}
