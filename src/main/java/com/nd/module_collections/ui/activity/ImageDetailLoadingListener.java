/*
 * Shows image-loading progress on the image detail screen. On start it shows the loading view at
 * 0%, and progress updates rewrite the percent text. Completion or failure hides the loading view,
 * with a toast on failure. Only a successful load stores the URI in the activity's imageUrl;
 * cancellation and onProgress do nothing.
 */
package com.nd.module_collections.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nd.module_collections.R;
import com.nd.module_collections.ui.utils.ImageLoader2;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.assist.FailReason;

class ImageDetailLoadingListener implements ImageLoader2.ImageLoadingListener2 {

    final CollectionsImageDetailActivity activity;

    ImageDetailLoadingListener(CollectionsImageDetailActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingView.setVisibility(View.VISIBLE);
        // The percent text is reset so a new load does not start from an earlier value.
        activity.progressView.setText("0%");
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingView.setVisibility(View.GONE);
        Toast.makeText(activity, activity.getString(R.string.collections_load_image_failed), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingView.setVisibility(View.GONE);
        // imageUrl is set only here, so after a failed load it keeps whatever value it had before.
        activity.imageUrl = imageUri;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onProgress(long currentSize, long totalSize) {
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // A zero total is skipped so the percentage below never divides by zero.
        if (total == 0) {
            return;
        }
        // Integer percentage, for example 300 of 1200 shows "25%".
        activity.progressView.setText(current * 100 / total + "%");
    }
}
