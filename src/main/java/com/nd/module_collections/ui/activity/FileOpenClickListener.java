/*
 * Click handler that opens the favourite's downloaded file through a new LocalFileUtil made with
 * the detail screen as context.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;

/**
 * Opens the downloaded file in the app that views its kind.
 */
class FileOpenClickListener implements View.OnClickListener {

    final CollectionsFileDetailActivity activity;
    final Favorite favorite;

    FileOpenClickListener(CollectionsFileDetailActivity activity, Favorite favorite) {
        this.activity = activity;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        // A fresh helper per click; no state is kept between taps.
        new LocalFileUtil(activity).openFile(favorite);
    }
}
