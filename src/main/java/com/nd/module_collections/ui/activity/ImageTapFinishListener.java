/*
 * A single tap anywhere on the photo view closes CollectionShowImgActivity; the tap coordinates
 * are not used.
 */
package com.nd.module_collections.ui.activity;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageTapFinishListener implements PhotoViewAttacher.OnViewTapListener {

    final CollectionShowImgActivity activity;

    ImageTapFinishListener(CollectionShowImgActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        activity.finish();
    }
}
