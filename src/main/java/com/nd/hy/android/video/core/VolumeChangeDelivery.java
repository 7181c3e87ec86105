/*
 * Defers a volume-change notification. create fixes a plugin and an int volume, and run forwards
 * them to NotificationService.deliverVolumeChange when the Runnable is executed.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that passes the plugin and volume to deliverVolumeChange, unlike
 * VolumeChangeStartDelivery, which targets onVolumeChangeStart.
 */
final class VolumeChangeDelivery implements Runnable {
    private final VideoPlugin videoPlugin;
    /**
     * Stored as passed, with no range check, so any value the caller uses reaches
     * deliverVolumeChange unchanged.
     */
    private final int volume;

    private VolumeChangeDelivery(VideoPlugin videoPlugin, int volume) {
        this.videoPlugin = videoPlugin;
        this.volume = volume;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeDelivery(videoPlugin, volume);
    }

    /**
     * The volume int is fixed at creation. Each call returns a new instance.
     */
    public static Runnable create(VideoPlugin videoPlugin, int volume) {
        return new VolumeChangeDelivery(videoPlugin, volume);
    }

    @Override
    public void run() {
        // Calls the static delivery method rather than a plugin method, so NotificationService
        // handles this change.
        NotificationService.deliverVolumeChange(this.videoPlugin, this.volume);
    }
}
