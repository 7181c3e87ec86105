// Stand-in for the video SDK's engine core (com.nd.hy.android.video.engine.core), a package the first commit
// holds no file of and no registry serves.
package com.nd.hy.android.video.engine.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Fits the visible part of the video into the container, keeping its aspect ratio.
 */
public class SimpleFitSizer extends AbsFitSizer {

    public SimpleFitSizer(View videoView, ViewGroup container) {
        super(videoView, container);
    }

    @Override
    public void setSize(int videoWidth, int videoHeight, int visibleWidth, int visibleHeight) {
        int containerWidth = mContainer.getWidth();
        int containerHeight = mContainer.getHeight();
        if (visibleWidth <= 0 || visibleHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        float scale = Math.min((float) containerWidth / visibleWidth, (float) containerHeight / visibleHeight);
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
        params.width = Math.round(visibleWidth * scale);
        params.height = Math.round(visibleHeight * scale);
        mVideoView.setLayoutParams(params);
    }
}
