/*
 * Flips the liked flag on the PhotoExt's interaction, moves the like count by one and updates the
 * count text, then hands the new state to the holder's loadPraise for the server call. The local
 * change is made before the request and is not undone by anything here.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.view.View;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;

/**
 * A tap on a cell's like toggles the like at once (count and state), then asks the server.
 */
class BusinessPraiseClickListener implements View.OnClickListener {

    private final BusinessWorksAdapter_waterfall.PhotoViewHolder holder;
    private final PhotoExt photoExt;
    private final Photo photo;
    private final String portraitPhotoId;

    BusinessPraiseClickListener(BusinessWorksAdapter_waterfall.PhotoViewHolder holder, Context context, PhotoExt photoExt,
                                Photo photo, String portraitPhotoId) {
        this.holder = holder;
        this.photoExt = photoExt;
        this.photo = photo;
        this.portraitPhotoId = portraitPhotoId;
    }

    @Override
    public void onClick(View v) {
        PraiseAction action = new PraiseAction();
        // 1 means liked; any other value counts as not liked and becomes a like.
        if (photoExt.getInteraction().getLiked() == 1) {
            photoExt.getInteraction().setLiked(0);
            photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() - 1);
            // The action sent matches the new flag: 0 cancels a like and 1 adds one.
            action.setAction(0);
        } else {
            photoExt.getInteraction().setLiked(1);
            photoExt.getInteraction().setLike(photoExt.getInteraction().getLike() + 1);
            action.setAction(1);
        }
        long likes = photoExt.getInteraction().getLike();
        // Example: 1 like removed leaves 0 and an empty label; 3 plus a new like shows "4".
        holder.praiseCountView.setText(likes > 0 ? String.valueOf(likes) : "");
        // portraitPhotoId is passed along so the result can say whether the portrait photo was
        // liked.
        holder.loadPraise(photo.getPhotoId(), action, photoExt, portraitPhotoId);
    }
}
