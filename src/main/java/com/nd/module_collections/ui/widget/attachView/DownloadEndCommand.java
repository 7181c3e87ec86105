/*
 * Runs when the loading animation ends after a voice download: it restores the voice icon in
 * mIvContent and starts playing mToPlayAudioUri.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.view.View;

import com.nd.module_collections.R;
import com.nd.sdp.android.common.res.widget.NdLoading;

/**
 * After a voice is downloaded: shows the voice mark again and plays it.
 */
class DownloadEndCommand implements NdLoading.AnimEndCommand {

    final AttachAudioView view;

    DownloadEndCommand(AttachAudioView view) {
        this.view = view;
    }

    @Override
    public void onAnimEnd() {
        view.mIvContent.setVisibility(View.VISIBLE);
        view.mIvContent.setImageResource(R.drawable.collections_icon_voice);
        // With no uri set nothing plays, and only the icon is restored.
        if (view.mToPlayAudioUri != null) {
            view.startAudioPlayer(view.mToPlayAudioUri);
        }
    }
}
