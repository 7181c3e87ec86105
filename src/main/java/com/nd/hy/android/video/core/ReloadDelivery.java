/*
 * Per-plugin action for NotificationService.onReload. Each plugin that passes ReloadPluginFilter
 * is handed to call, which passes it with the captured video list to deliverReload and so to the
 * plugin's onReload.
 */
package com.nd.hy.android.video.core;

import com.nd.hy.android.video.VideoPlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.functions.Action1;

/**
 * Action1 that passes the captured List and each VideoPlugin to deliverReload.
 */
final class ReloadDelivery implements Action1 {
    /**
     * A raw List, so element types are not checked here. onReload hands in a List of Video.
     */
    private final List videos;

    private ReloadDelivery(List videos) {
        this.videos = videos;
        // Boolean.FALSE unboxes to false, so this never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static Action1 newInstance(List videos) {
        return new ReloadDelivery(videos);
    }

    /**
     * The videos reference is stored, not copied, so later changes to it are visible when call runs.
     */
    public static Action1 create(List videos) {
        return new ReloadDelivery(videos);
    }

    @Override
    public void call(Object plugin) {
        NotificationService.deliverReload(this.videos, (VideoPlugin) plugin);
    }
}
