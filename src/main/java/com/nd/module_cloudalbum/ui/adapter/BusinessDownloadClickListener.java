/*
 * Passes the PhotoExt captured at bind time to the holder's collect; the context and photo
 * arguments are accepted but not kept.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

/**
 * A tap on a cell's download count hands the photo to the screen to save it.
 */
class BusinessDownloadClickListener implements View.OnClickListener {

    private final BusinessWorksAdapter_waterfall.PhotoViewHolder holder;
    private final PhotoExt photoExt;

    BusinessDownloadClickListener(BusinessWorksAdapter_waterfall.PhotoViewHolder holder, Context context, Photo photo,
                                  PhotoExt photoExt) {
        this.holder = holder;
        this.photoExt = photoExt;
    }

    @Override
    public void onClick(View v) {
        holder.collect(photoExt);
    }
}
