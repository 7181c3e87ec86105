/*
 * Long-press handler on the full-screen image. It asks the image screen to show its dialog,
 * passing the screen itself as the context.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

/**
 * A long press on the photo opens the forward / save dialog of the image screen.
 */
class ImageLongClickListener implements View.OnLongClickListener {

    final CollectionShowImgActivity activity;

    ImageLongClickListener(CollectionShowImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showDialog(activity);
        // True consumes the long press, so no ordinary click follows it.
        return true;
    }
}
