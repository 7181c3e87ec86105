/*
 * Serves as the per-plugin action of NotificationService.onPlayError. That method filters the
 * plugin list with PlayErrorPluginFilter and calls this action once for each remaining plugin,
 * synchronously on its own thread. The state and error info captured at create are passed with
 * that plugin to deliverPlayError, which calls the plugin's onPlayError.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Action1 that passes the captured VideoState and ErrorInfo to deliverPlayError for every
 * plugin element.
 */
final class PlayErrorDelivery implements Action1 {
    /**
     * Both fields are passed through without any check, null included.
     */
    private final VideoState videoState;
    private final ErrorInfo errorInfo;

    private PlayErrorDelivery(VideoState videoState, ErrorInfo errorInfo) {
        this.videoState = videoState;
        this.errorInfo = errorInfo;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 newInstance(VideoState videoState, ErrorInfo errorInfo) {
        return new PlayErrorDelivery(videoState, errorInfo);
    }

    /**
     * Both references are stored as given, so every plugin in one stream receives the same error
     * object.
     */
    public static Action1 create(VideoState videoState, ErrorInfo errorInfo) {
        return new PlayErrorDelivery(videoState, errorInfo);
    }

    @Override
    public void call(Object plugin) {
        // Argument order differs from the fields: state, then error, then the plugin cast to
        // VideoPlugin.
        NotificationService.deliverPlayError(this.videoState, this.errorInfo, (VideoPlugin) plugin);
    }
}
