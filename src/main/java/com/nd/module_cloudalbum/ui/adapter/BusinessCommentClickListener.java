/*
 * Opens the comment screen for the cell's photo, reading the holder's owner at tap time and using
 * request code 2002 so the launching activity can tell this result apart. The tap does nothing
 * when the context does not lead to an Activity or the holder has no owner.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.sdp.android.common.res.StyleUtils;

/**
 * A tap on a cell's comment count opens the photo's comments (request 2002).
 */
class BusinessCommentClickListener implements View.OnClickListener {

    private final BusinessWorksAdapter_waterfall.PhotoViewHolder holder;
    private final Context context;
    private final Photo photo;

    BusinessCommentClickListener(BusinessWorksAdapter_waterfall.PhotoViewHolder holder, Context context, Photo photo) {
        this.holder = holder;
        this.context = context;
        this.photo = photo;
    }

    @Override
    public void onClick(View v) {
        // The cell's context can be a theme wrapper, and startForResult needs the activity behind
        // it.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        AlbumOwner owner = holder.owner();
        if (activity != null && owner != null) {
            CloudalbumPhotoInteractionActivity.startForResult(activity, owner.getUri(), owner.getType(), photo, 2002);
        }
    }
}
