/*
 * Click handler that pauses a file download. It pauses the activity class's static transmitter
 * when one exists, then tells the activity that this favorite's download is paused.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.sdp.imapp.fix.Hack;

class FilePlayClickListener implements View.OnClickListener {

    final CollectionsFileDetailActivity activity;
    final Favorite favorite;

    FilePlayClickListener(CollectionsFileDetailActivity activity, Favorite favorite) {
        this.activity = activity;
        this.favorite = favorite;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // transmitter is a static field, so it is shared by all instances of the activity rather
        // than tied to this one.
        if (CollectionsFileDetailActivity.transmitter != null) {
            CollectionsFileDetailActivity.transmitter.pause();
        }
        // The activity is told about the pause even when there was no transmitter to pause.
        activity.onDownloadPaused(favorite);
    }
}
