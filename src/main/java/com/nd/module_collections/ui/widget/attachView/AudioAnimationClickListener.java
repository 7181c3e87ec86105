/*
 * Forwards taps on the playing animation to the audio view's own click handling, passing the audio
 * view itself as the clicked view.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.view.View;

import com.nd.module_collections.ui.widget.recorder.CirculateBackgroundView;

/**
 * A tap on the playing animation acts like a tap on the voice (it stops playing).
 */
class AudioAnimationClickListener implements CirculateBackgroundView.OnAnimationClickListener {

    final AttachAudioView view;

    AudioAnimationClickListener(AttachAudioView view) {
        this.view = view;
    }

    @Override
    public void onAnimationClick(View v) {
        view.onClick(view);
    }
}
