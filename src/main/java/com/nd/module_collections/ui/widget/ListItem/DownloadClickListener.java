/*
 * Click handler for a file row's download button: it starts the download on the row, then switches
 * the row to its downloading state.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Starts downloading the row's file; while it downloads the button pauses it.
 */
class DownloadClickListener implements View.OnClickListener {

    final ListItemFile view;
    final Favorite favorite;

    DownloadClickListener(ListItemFile view, Favorite favorite) {
        this.view = view;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        view.doLoad(favorite);
        view.loadingHandle(favorite);
    }
}
