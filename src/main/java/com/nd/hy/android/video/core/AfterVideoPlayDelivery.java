/*
 * Wraps one after-play notice for one plugin as a Runnable so it can be queued and run later; run
 * passes the stored plugin, video and time to NotificationService.deliverAfterVideoPlay.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.hy.android.video.core.model.Video;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Runnable that holds a plugin, a video and a long time value, and passes all three unchanged to
 * deliverAfterVideoPlay.
 */
final class AfterVideoPlayDelivery implements Runnable {
    /**
     * All three fields are final, so a built delivery always passes the same values.
     */
    private final VideoPlugin videoPlugin;
    private final Video video;
    private final long time;

    private AfterVideoPlayDelivery(VideoPlugin videoPlugin, Video video, long time) {
        this.videoPlugin = videoPlugin;
        this.video = video;
        this.time = time;
        // Boolean.FALSE unboxes to false, so this branch never executes.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Runnable newInstance(VideoPlugin videoPlugin, Video video, long time) {
        return new AfterVideoPlayDelivery(videoPlugin, video, time);
    }

    /**
     * Builds a new instance on every call. The time value is captured at creation, not when the
     * Runnable runs.
     */
    public static Runnable create(VideoPlugin videoPlugin, Video video, long time) {
        return new AfterVideoPlayDelivery(videoPlugin, video, time);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable.
        NotificationService.deliverAfterVideoPlay(this.videoPlugin, this.video, this.time);
    }
}
