// Stand-in for the video SDK's player listeners (com.nd.hy.android.video.core.listener), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.core.listener;

import com.nd.hy.android.video.core.model.Video;

/**
 * A plugin that takes part in retrying a video that stopped early: the player first asks every such plugin
 * whether to try again from a position, then tells them all whether it does.
 */
public interface OnVideoTryListener {

    boolean onBeforeTryPlay(Video video, long position);

    void onTryPlay(Video video, long position, boolean isTry);
}
