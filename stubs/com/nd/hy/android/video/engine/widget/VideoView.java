// Stand-in for the video SDK's video surface (com.nd.hy.android.video.engine.widget), a package the first
// commit holds no file of and no registry serves.
package com.nd.hy.android.video.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Surface the engine draws the video on.
 */
public class VideoView extends SurfaceView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallback(SurfaceHolder.Callback callback) {
        getHolder().addCallback(callback);
    }
}
