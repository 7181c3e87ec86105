/*
 * Pause button handler of a file row: it pauses the download thread held in ListItemFile's static
 * field, then switches the row to its paused state.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Pauses the row's download; the button then resumes it.
 */
class PauseClickListener implements View.OnClickListener {

    final ListItemFile view;
    final Favorite favorite;

    PauseClickListener(ListItemFile view, Favorite favorite) {
        this.view = view;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        // mThread is static and may be null when no download is running; the row switches to
        // paused either way.
        if (ListItemFile.mThread != null) {
            ListItemFile.mThread.pause();
        }
        view.pauseLoadHandle(favorite);
    }
}
