/*
 * Resume handler for a paused file download. A new download is started from scratch, and the
 * button then shows the pause state again.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Goes on with a paused download (it starts over); while it downloads the button pauses it.
 */
class FileResumeClickListener implements View.OnClickListener {

    final CollectionsFileDetailActivity activity;
    final Favorite favorite;

    FileResumeClickListener(CollectionsFileDetailActivity activity, Favorite favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        // A new transfer is started, which rewrites the partial side file from the beginning.
        activity.startDownload(favorite);
        activity.showPaused(favorite);
    }
}
