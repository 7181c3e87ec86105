/*
 * Resume button handler of a paused row: it makes the same calls as a fresh download, doLoad then
 * loadingHandle, so the transfer begins again rather than continuing.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * Goes on with a paused download (it starts over); while it downloads the button pauses it.
 */
class ResumeClickListener implements View.OnClickListener {

    final ListItemFile view;
    final Favorite favorite;

    ResumeClickListener(ListItemFile view, Favorite favorite) {
        this.view = view;
        this.favorite = favorite;
    }

    @Override
    public void onClick(View v) {
        view.doLoad(favorite);
        view.loadingHandle(favorite);
    }
}
