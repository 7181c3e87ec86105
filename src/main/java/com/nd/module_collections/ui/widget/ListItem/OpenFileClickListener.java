/*
 * Click handler for a downloaded file row: it opens the favourite's local file through a
 * LocalFileUtil that is created with the row's context on every tap.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;

/**
 * Opens the row's downloaded file in the app that views its kind.
 */
class OpenFileClickListener implements View.OnClickListener {

    final ListItemFile view;
    final Favorite favorite;

    OpenFileClickListener(ListItemFile view, Favorite favorite) {
        this.view = view;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        new LocalFileUtil(view.getContext()).openFile(favorite);
    }
}
