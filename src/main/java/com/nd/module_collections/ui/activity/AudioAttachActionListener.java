/*
 * Attach-action listener for the voice detail screen. It handles no tap itself, so the voice
 * view's own play and stop handling goes ahead.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;

/**
 * The voice detail screen leaves taps on the voice to the voice view, which plays it (downloading
 * it first when needed) or stops it.
 */
class AudioAttachActionListener implements AttachViewFactory.onAttachActionListener {

    final CollectionsAudioDetailActivity2 activity;

    AudioAttachActionListener(CollectionsAudioDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAttachItemClick(View view, Favorite favorite) {
        // False reports the tap as unhandled, for every favourite.
        return false;
    }
}
