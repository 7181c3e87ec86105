/*
 * Process-wide singleton that holds at most one CirculateBackgroundView. Registering a different
 * view ends the previous view's animation, and stop() ends the current view's animation and
 * forgets the view.
 */
package com.nd.module_collections.ui.widget.recorder;

/**
 * Knows the view that animates the voice now playing, so that starting another voice or the end
 * of playing stops that animation.
 */
public final class AudioAnimationAsyncManager {

    private static final AudioAnimationAsyncManager INSTANCE = new AudioAnimationAsyncManager();
    private CirculateBackgroundView mRelatedView;

    private AudioAnimationAsyncManager() {
    }

    public static AudioAnimationAsyncManager getInstance() {
        return INSTANCE;
    }

    public void setRelatedView(CirculateBackgroundView view) {
        // Registering the view that is already held leaves its animation running; only a different
        // view is ended.
        if (mRelatedView != null && mRelatedView != view) {
            mRelatedView.endAnimation();
        }
        mRelatedView = view;
    }

    /** Ends the animation of the playing view. */
    public void stop() {
        if (mRelatedView != null) {
            // The field is cleared before endAnimation, whose observer callback may call stop() or
            // setRelatedView again. That callback then sees no stale view, and this view is not
            // ended twice.
            CirculateBackgroundView view = mRelatedView;
            mRelatedView = null;
            view.endAnimation();
        }
    }
}
