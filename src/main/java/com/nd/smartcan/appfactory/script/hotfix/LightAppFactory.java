/*
 * Keeps one context in a static field: getContext returns null until init runs, and a later init
 * replaces the earlier context.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;

/**
 * The light-app (script) side of the app factory; this build carries no scripts, so it only keeps
 * the context.
 */
public final class LightAppFactory {

    private static Context sContext;

    private LightAppFactory() {
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
