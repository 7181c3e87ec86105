/*
 * Serves as the per-plugin action of NotificationService.onPlayErrorFinish. Each plugin that
 * passes PlayErrorFinishPluginFilter is handed to call together with the ErrorInfo captured at
 * create, and deliverPlayErrorFinish invokes the plugin's onPlayErrorFinish.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.engine.model.ErrorInfo;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Action1;

/**
 * Action1 that passes the captured ErrorInfo and each VideoPlugin to deliverPlayErrorFinish.
 */
final class PlayErrorFinishDelivery implements Action1 {
    private final ErrorInfo errorInfo;

    private PlayErrorFinishDelivery(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 newInstance(ErrorInfo errorInfo) {
        return new PlayErrorFinishDelivery(errorInfo);
    }

    /**
     * Returns a new action on each call, holding only the error info. An exception it throws in
     * that stream is passed to StackTracePrinter.
     */
    public static Action1 create(ErrorInfo errorInfo) {
        return new PlayErrorFinishDelivery(errorInfo);
    }

    @Override
    public void call(Object plugin) {
        // The cast fails with ClassCastException for a plugin that is not a VideoPlugin.
        NotificationService.deliverPlayErrorFinish(this.errorInfo, (VideoPlugin) plugin);
    }
}
