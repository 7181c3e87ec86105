/*
 * Click handler for the download button of the file detail screen. It starts the download of the
 * favourite it was made with, then switches the button to its pause state.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Starts downloading the file; while it downloads the button pauses it.
 */
class FileDownloadClickListener implements View.OnClickListener {

    final CollectionsFileDetailActivity activity;
    final Favorite favorite;

    FileDownloadClickListener(CollectionsFileDetailActivity activity, Favorite favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        activity.startDownload(favorite);
        // Called after starting, so the pause state shows only once a transfer exists to pause.
        activity.showPaused(favorite);
    }
}
