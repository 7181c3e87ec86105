/*
 * Filter predicate for NotificationService.onVideoFinish. call casts each stream element to Plugin
 * and returns receivesVideoFinish, which is true only for VideoPlugin instances, so
 * VideoFinishDelivery's cast holds.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 that maps a Plugin through receivesVideoFinish. A single shared instance is
 * used.
 */
final class VideoFinishPluginFilter implements Func1 {
    /**
     * Created once at class initialization and reused for every finish event.
     */
    private static final VideoFinishPluginFilter instance = new VideoFinishPluginFilter();

    private VideoFinishPluginFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Always returns the same instance, which holds no state.
     */
    public static Func1 get() {
        return instance;
    }

    @Override
    public Object call(Object plugin) {
        // The cast throws ClassCastException if the element is not a Plugin.
        return NotificationService.receivesVideoFinish((Plugin) plugin);
    }
}
