/*
 * Swaps the audio view's icon and animation: the icon hides when the animation starts, and when it
 * ends the animation is removed and the icon is shown again.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.view.View;

import com.nd.module_collections.ui.widget.recorder.CirculateBackgroundView;

/**
 * While a voice plays its mark gives way to the animation; when playing ends the mark returns.
 */
class AudioAnimationObserver implements CirculateBackgroundView.AnimationObserver {

    final AttachAudioView view;

    AudioAnimationObserver(AttachAudioView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart() {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift while
        // the animation plays.
        view.mIvContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd() {
        view.mAnimationCbv.setVisibility(View.GONE);
        view.mIvContent.setVisibility(View.VISIBLE);
    }
}
