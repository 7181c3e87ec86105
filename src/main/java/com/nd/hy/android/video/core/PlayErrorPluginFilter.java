/*
 * Filter predicate for NotificationService.onPlayError. call casts each element to Plugin and
 * returns receivesPlayError, which is true only for VideoPlugin instances, so PlayErrorDelivery's
 * cast to VideoPlugin holds for every element it receives.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 for receivesPlayError, shared as one instance.
 */
final class PlayErrorPluginFilter implements Func1 {
    /**
     * Built once at class initialization and shared by every onPlayError call.
     */
    private static final PlayErrorPluginFilter instance = new PlayErrorPluginFilter();

    private PlayErrorPluginFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The same instance is returned every time. It is safe to share because it has no fields.
     */
    public static Func1 get() {
        return instance;
    }

    @Override
    public Object call(Object plugin) {
        // A non-Plugin element throws ClassCastException.
        return NotificationService.receivesPlayError((Plugin) plugin);
    }
}
