/*
 * Skeleton of a playback engine whose parts subclasses supply. create must come first: it builds
 * the fit sizer from the view and container, then the controller, then starts the player SDK, so
 * getFitSizer and getVideoController return null before it. destroy only tears down the SDK and
 * keeps the sizer and controller references. State changes reach the single registered listener
 * through onStateChanged.
 */
package com.nd.hy.android.video.engine;

import android.content.Context;
import android.view.ViewGroup;

import com.nd.hy.android.video.engine.core.AbsFitSizer;
import com.nd.hy.android.video.engine.model.EngineType;
import com.nd.hy.android.video.engine.model.VideoState;
import com.nd.hy.android.video.engine.widget.VideoView;

/**
 * Base of a play engine: creating it builds the fit sizer for the video view, the controller and the
 * player SDK; playVideo hands the position to onVideoPrepare; state changes go to the listener.
 */
public abstract class AbsVideoEngine {

    /**
     * Receives every state change the engine reports. subState and value are passed through
     * untouched from onStateChanged.
     */
    public interface OnStateChangedListener {
        void onStateChanged(VideoState videoState, int subState, Object value);
    }

    private final Context mContext;
    private AbsFitSizer mFitSizer;
    private AbsVideoController mVideoController;
    private OnStateChangedListener mListener;

    public AbsVideoEngine(Context context) {
        mContext = context;
    }

    public void create(VideoView videoView, ViewGroup videoContainer) {
        mFitSizer = createFitSizer(videoView, videoContainer);
        mVideoController = createVideoController();
        // The SDK is created last, so onCreateVideoSdk in a subclass can already use getFitSizer
        // and getVideoController.
        onCreateVideoSdk();
    }

    public void destroy() {
        onDestroyVideoSdk();
    }

    protected abstract AbsFitSizer createFitSizer(VideoView videoView, ViewGroup videoContainer);

    protected abstract AbsVideoController createVideoController();

    protected abstract void onCreateVideoSdk();

    protected abstract void onDestroyVideoSdk();

    protected abstract void onVideoPrepare(long position);

    /**
     * The url is ignored here. This overload only calls onVideoPrepare with the position.
     */
    public void playVideo(String url, long position) {
        onVideoPrepare(position);
    }

    public abstract void playVideo(String url, long position, int videoType);

    public abstract void replayVideo();

    public abstract EngineType getEngineType();

    public abstract int getTrackState();

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStateChanged(VideoState videoState, int subState, Object value) {
        // Without a listener the change is dropped. setOnStateChangedListener replaces any earlier
        // listener, and passing null removes it.
        if (mListener != null) {
            mListener.onStateChanged(videoState, subState, value);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public AbsFitSizer getFitSizer() {
        return mFitSizer;
    }

    public AbsVideoController getVideoController() {
        return mVideoController;
    }
}
