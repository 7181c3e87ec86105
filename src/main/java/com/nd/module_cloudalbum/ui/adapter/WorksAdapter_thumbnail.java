/*
 * Binds one photo cell of a thumbnail grid: onCreateViewHolder inflates the cell, and
 * ThumbnailViewHolder.setPhoto fills it after the shared WorksViewHolder binding has run. setPhoto
 * shows a gif badge, a by-me badge for the current user's photos in a group album, a square
 * thumbnail and a selection checkbox. The owner passed to setOwner is read at bind time, so it
 * should be set before cells are bound.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.util.CloudalbumGlobalParam;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class WorksAdapter_thumbnail implements IWorksAdapter {

    /**
     * The album owner set by setOwner; while it is null, the by-me badge stays hidden.
     */
    private AlbumOwner mOwner;

    @Override
    public IWorksAdapter.WorksViewHolder onCreateViewHolder(ViewGroup parent,
                                                            WorksAdapter.OnPraiseItemCheckListener mOnPraiseItemCheckListener){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cloudalbum_item_thumbnail, parent, false);
        return new ThumbnailViewHolder(itemView);
    }

    @Override
    public void setOwner(AlbumOwner owner) {
        this.mOwner = owner;
    }

    class ThumbnailViewHolder extends WorksViewHolder {

        private final ImageView iconView;
        private final ImageView byMeView;
        private final CheckBox selectCheckBox;
        private final ImageView gifView;

        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            byMeView = (ImageView) itemView.findViewById(R.id.iv_is_byme);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_selected);
            gifView = (ImageView) itemView.findViewById(R.id.iv_is_gif);
        }

        @Override
        public void setPhoto(PhotoExt photoExt, Context mContext,
                             boolean isSelect, boolean isChecked,String portraitPhotoId){
            // The base binding runs first so the cell-specific views below are applied on top of
            // it.
            super.setPhoto(photoExt,mContext,isSelect,isChecked,portraitPhotoId);
            Photo photo = photoExt.getPhoto();
            // With no photo, image or src, the icon and both badges keep whatever they showed
            // before, and only the checkbox is updated.
            if(photo != null && photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())){
                String type = photo.getImage().getMime();
                // Only a mime value of exactly gif shows the badge.
                if ("gif".equals(type)){
                    gifView.setVisibility(View.VISIBLE);
                }else {
                    gifView.setVisibility(View.GONE);
                }
                // The by-me badge appears only when the owner type is OWNER_TYPE_GROUP and the
                // photo's userId belongs to the current user.
                if(mOwner != null && "OWNER_TYPE_GROUP".equals(mOwner.getType())){
                    if(CloudalbumGlobalParam.isCurrentUser(photo.getUserId()))
                        byMeView.setVisibility(View.VISIBLE);
                    else
                        byMeView.setVisibility(View.GONE);
                } else {
                    byMeView.setVisibility(View.GONE);
                }
                String imageUrl =CommonUtils.getImageNormalUrl(
                        photo.getImage().getSrc(),CommonUtils.DEFAULT_THUMB_SIZE);
                // The icon's tag holds the src it last loaded, so rebinding the same photo into a
                // recycled cell skips the reload. The tag is set when the load is requested, not
                // when it finishes.
                if(iconView.getTag() == null || !iconView.getTag().equals(photo.getImage().getSrc())) {
                    ImageUtils.displayImage(iconView, imageUrl, new ImageUtils.ImgLoadingLintener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }
                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            try{
                                ImageView iv = (ImageView) view;
                                // Crops the loaded bitmap to a square one third of the window
                                // width; a window 1080 pixels wide gives a 360 by 360 thumbnail.
                                int widhtpixels = DimenUtils.getWindowWidth(view.getContext());
                                int width = widhtpixels / 3;
                                iv.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, width, width));
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingProgress(long current, long size) {

                        }

                        @Override
                        public void onProgressUpdate(String s, View view, long current, long total) {

                        }

                    });
                    iconView.setTag(photo.getImage().getSrc());
                }
            }

            // In selection mode the checkbox shows isChecked; otherwise the box is hidden and
            // unchecked, so a recycled cell keeps no old tick.
            if(isSelect){
                selectCheckBox.setVisibility(View.VISIBLE);
                if (isChecked){
                    selectCheckBox.setChecked(true);
                } else {
                    selectCheckBox.setChecked(false);
                }
            } else {
                selectCheckBox.setVisibility(View.GONE);
                selectCheckBox.setChecked(false);
            }
        }
    }
}
