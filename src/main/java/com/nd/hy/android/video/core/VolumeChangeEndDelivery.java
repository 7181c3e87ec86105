/*
 * Defers the end of a volume change. run calls onVolumeChangeEnd on the plugin captured by create,
 * with no NotificationService step in between.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that calls onVolumeChangeEnd directly on the captured plugin.
 */
final class VolumeChangeEndDelivery implements Runnable {
    /**
     * The only state. It is set once, so every run of this instance targets the same plugin.
     */
    private final VideoPlugin videoPlugin;

    private VolumeChangeEndDelivery(VideoPlugin videoPlugin) {
        this.videoPlugin = videoPlugin;
        // Never executes, because Boolean.FALSE unboxes to false.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin) {
        return new VolumeChangeEndDelivery(videoPlugin);
    }

    /**
     * The plugin is not checked here, so a null only fails later, when run executes.
     */
    public static Runnable create(VideoPlugin videoPlugin) {
        return new VolumeChangeEndDelivery(videoPlugin);
    }

    @Override
    public void run() {
        // A null plugin throws NullPointerException here, when the Runnable runs.
        this.videoPlugin.onVolumeChangeEnd();
    }
}
