/*
 * Wraps NotificationService.receivesVideoPlayerStop as an RxJava Func1, so a stream of plugins can
 * be filtered or mapped by its result using one object.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

/**
 * Stateless Func1 for receivesVideoPlayerStop, shared as one instance.
 */
final class VideoPlayerStopPluginFilter implements Func1 {
    /**
     * Built once when the class is first loaded, and get always returns this same object.
     */
    private static final VideoPlayerStopPluginFilter instance = new VideoPlayerStopPluginFilter();

    private VideoPlayerStopPluginFilter() {
        // Boolean.FALSE unboxes to false, so this print never runs.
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
        // A non-Plugin element throws ClassCastException.
        return NotificationService.receivesVideoPlayerStop((Plugin) plugin);
    }
}
