/*
 * Reacts to the thumbnail load that AttachVideoView starts. When a load completes and the stored
 * capture size is missing, it sizes the first child of the host activity's content layout to the
 * bitmap, with 10 dp margins on the top and sides. It then shows the thumbnail, play button and
 * duration. A failed load only shows a toast, and the other callbacks do nothing.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity2;
import com.nd.module_collections.ui.utils.DensityUtils;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.module_collections.ui.utils.ToastUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.assist.FailReason;

class VideoThumbLoadListener implements ImageLoader2.ImageLoadingListener2 {

    final AttachVideoView view;

    VideoThumbLoadListener(AttachVideoView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onImageLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onImageLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtil2.showMessage(R.string.collections_load_image_failed);
    }

    @Override
    public void onImageLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (this.view.mContext == null) {
            return;
        }

        // The context is cast to CollectionsVideoDetailActivity2, so the view must be built with
        // that activity as its context; any other context makes this cast throw
        // ClassCastException.
        CollectionsVideoDetailActivity2 activity = (CollectionsVideoDetailActivity2) this.view.mContext;
        // Makes no layout changes on an activity that is finishing.
        if(activity.isFinishing()){
            return;
        }

        // The bitmap size decides the layout only when showThumb could not size the view from the
        // capture dimensions; a 640x360 bitmap gives a 640x360 child.
        if (this.view.mFavorite.content.capture.width <= 0 || this.view.mFavorite.content.capture.height <= 0) {
            FrameLayout frameLayout = (FrameLayout) activity.getContentLayout();
            if (frameLayout != null) {
                View childView = frameLayout.getChildAt(0);
                if (childView != null) {
                    if (bitmap != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                bitmap.getWidth(), bitmap.getHeight());
                        // Converts 10 dp to pixels for the current screen density.
                        int margin = DensityUtils.dip2px(this.view.getContext(), 10.0F);
                        layoutParams.setMargins(margin, margin, margin, 0);
                        childView.setLayoutParams(layoutParams);
                        this.view.mIvContent.setImageBitmap(bitmap);
                    }
                }
            }
        }

        // Runs for every completion on a live activity, whether or not the layout was resized.
        this.view.mIvContent.setVisibility(View.VISIBLE);
        this.view.mIvPlay.setVisibility(View.VISIBLE);
        this.view.mTvVideoTime.setVisibility(View.VISIBLE);
        this.view.mIvPlay.setImageResource(R.drawable.collections_video_player_play_btn);

    }

    @Override
    public void onImageLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onDownloadProgress(long currentSize, long totalSize) {

    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {

    }
}
