/*
 * Per-plugin action for NotificationService.onVideoFinish. The plugin list is filtered with
 * VideoFinishPluginFilter. call then receives each remaining plugin on the caller's thread and
 * passes it with the captured VideoState to deliverVideoFinish, which calls the plugin's
 * onVideoFinish.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Action1 that calls deliverVideoFinish with the captured VideoState for each plugin it
 * receives.
 */
final class VideoFinishDelivery implements Action1 {
    private final VideoState videoState;

    private VideoFinishDelivery(VideoState videoState) {
        this.videoState = videoState;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 newInstance(VideoState videoState) {
        return new VideoFinishDelivery(videoState);
    }

    /**
     * Returns a new action per finish event. The state reference is stored as given, so every
     * plugin sees the same object.
     */
    public static Action1 create(VideoState videoState) {
        return new VideoFinishDelivery(videoState);
    }

    @Override
    public void call(Object plugin) {
        // Each element must be a VideoPlugin, or this cast throws ClassCastException.
        NotificationService.deliverVideoFinish(this.videoState, (VideoPlugin) plugin);
    }
}
