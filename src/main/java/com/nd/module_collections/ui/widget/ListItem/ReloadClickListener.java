/*
 * Reload button handler after a failed download: it restarts the download with doLoad and puts the
 * row into its loading state, the same calls the download button makes.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Downloads the row's file again after a failure; while it downloads the button pauses it.
 */
class ReloadClickListener implements View.OnClickListener {

    final ListItemFile view;
    final Favorite favorite;

    ReloadClickListener(ListItemFile view, Favorite favorite) {
        this.view = view;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        view.doLoad(favorite);
        view.loadingHandle(favorite);
    }
}
