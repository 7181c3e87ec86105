/*
 * Filter predicate for NotificationService.onReload. call casts each element to Plugin and returns
 * receivesReload, which is true only for VideoPlugin instances, so ReloadDelivery only ever sees
 * VideoPlugins.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 for receivesReload, shared as one instance.
 */
final class ReloadPluginFilter implements Func1 {
    /**
     * Built eagerly and never replaced, so no filter is allocated per reload.
     */
    private static final ReloadPluginFilter instance = new ReloadPluginFilter();

    private ReloadPluginFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the single shared instance.
     */
    public static Func1 get() {
        return instance;
    }

    @Override
    public Object call(Object plugin) {
        // Throws ClassCastException if the element is not a Plugin.
        return NotificationService.receivesReload((Plugin) plugin);
    }
}
