// Stand-in for the video SDK's engine core (com.nd.hy.android.video.engine.core), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.engine.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the video view inside its container once the video's size is known.
 */
public abstract class AbsFitSizer {

    protected final View mVideoView;
    protected final ViewGroup mContainer;

    public AbsFitSizer(View videoView, ViewGroup container) {
        mVideoView = videoView;
        mContainer = container;
    }

    public abstract void setSize(int videoWidth, int videoHeight, int visibleWidth, int visibleHeight);
}
