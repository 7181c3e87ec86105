/*
 * Defers the start of a volume change. create captures a plugin and the volume at that moment, and
 * run passes both to NotificationService.deliverVolumeChangeStart when executed.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the captured plugin and volume to
 * NotificationService.deliverVolumeChangeStart when run.
 */
final class VolumeChangeStartDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    /**
     * Fixed at construction. A Runnable that runs after further volume changes still carries the
     * value it was created with, not the current one.
     */
    private final int volume;

    private VolumeChangeStartDelivery(VideoPlugin videoPlugin, int volume) {
        this.videoPlugin = videoPlugin;
        this.volume = volume;
        // Boolean.FALSE unboxes to false, so this print never runs. Only the reference to Hack
        // remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeStartDelivery(videoPlugin, volume);
    }

    /**
     * Each call returns a new instance, so callers never share one.
     */
    public static Runnable create(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeStartDelivery(videoPlugin, volume);
    }

    @Override
    public void run() {
        NotificationService.deliverVolumeChangeStart(this.videoPlugin, this.volume);
    }
}
