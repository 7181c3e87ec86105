/*
 * Source of a player's videos: load fetches them and reports start, completion or failure to the
 * listener.
 */
package com.nd.hy.android.video;

import com.nd.hy.android.video.core.listener.OnContentLoadingListener;

/**
 * Gives a {@link VideoPlayer} the addresses of the video to play.
 */
public abstract class ContentProvider {

    public abstract void load(OnContentLoadingListener onContentLoadingListener);
}
