/*
 * The host adapter a player calls for its context, fragment manager, full-screen state and
 * closing; the host object passed in is kept in mDelegate for subclasses.
 */
package com.nd.hy.android.video;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * What a {@link VideoPlayer} asks of the screen that hosts it (kept in mDelegate).
 */
public abstract class VideoDelegate<T> {

    protected T mDelegate;

    public VideoDelegate(T delegate) {
        mDelegate = delegate;
    }

    public abstract void setFullScreen(boolean isFullScreen);

    public abstract FragmentManager getFragmentManager();

    public abstract Context getContext();

    public abstract boolean isFullScreen();

    public abstract void finish(VideoPlayer videoPlayer);
}
