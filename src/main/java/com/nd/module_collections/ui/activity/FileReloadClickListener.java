/*
 * Retry handler for a failed file download. It starts a new download of the same favourite, then
 * shows the pause state, in the same order as the first download.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Downloads the file again after a failure; while it downloads the button pauses it.
 */
class FileReloadClickListener implements View.OnClickListener {

    final CollectionsFileDetailActivity activity;
    final Favorite favorite;

    FileReloadClickListener(CollectionsFileDetailActivity activity, Favorite favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        activity.startDownload(favorite);
        // Shown after the restart, so the button pauses the new transfer.
        activity.showPaused(favorite);
    }
}
