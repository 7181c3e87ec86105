/*
 * Per-plugin action for NotificationService.onVideoPlayerStop. After the filter there, call
 * receives each remaining plugin on the caller's thread and calls its onVideoPlayerStop.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Stateless Action1 that calls onVideoPlayerStop on each VideoPlugin element.
 */
final class VideoPlayerStopDelivery implements Action1 {
    /**
     * Needs no captured data, so one eagerly built instance serves every stop event.
     */
    private static final VideoPlayerStopDelivery instance = new VideoPlayerStopDelivery();

    private VideoPlayerStopDelivery() {
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The same instance is returned every time.
     */
    public static Action1 get() {
        return instance;
    }

    @Override
    public void call(Object plugin) {
        ((VideoPlugin) plugin).onVideoPlayerStop();
    }
}
