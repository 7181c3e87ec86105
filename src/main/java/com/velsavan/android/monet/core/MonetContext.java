/*
 * A static holder of one application context. setContext always stores the application context of
 * what it gets, so an Activity passed in is not held, and null clears it.
 */
package com.velsavan.android.monet.core;

import android.content.Context;

/**
 * The application context the image loader works in, set once at start.
 */
public final class MonetContext {

    private static Context sContext;

    private MonetContext() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
