/*
 * Wraps a Glide RequestManager taken from a fragment or activity, so that loads follow that
 * screen's lifecycle; both load methods skip null or empty URLs.
 */
package com.nd.sdp.star.starmodule.image;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads pictures of the star modules into image views through Glide, tied to the screen's life.
 */
public final class GlideImageLoader {

    private final RequestManager mRequests;

    private GlideImageLoader(RequestManager requests) {
        mRequests = requests;
    }

    public static GlideImageLoader with(Fragment fragment) {
        return new GlideImageLoader(Glide.with(fragment));
    }

    public static GlideImageLoader with(Activity activity) {
        return new GlideImageLoader(Glide.with(activity));
    }

    public void loadImage(String url, ImageView view) {
        // With a null or empty URL nothing is requested, and the view keeps whatever it already
        // shows.
        if (!TextUtils.isEmpty(url)) {
            mRequests.load(url).into(view);
        }
    }

    /** Loads the picture scaled to a square of the given size in pixels. */
    public void loadImage(String url, int sizePx, ImageView view) {
        if (!TextUtils.isEmpty(url)) {
            // For example, a size of 96 decodes the image at 96 by 96 pixels before it is set on
            // the view.
            mRequests.load(url).override(sizePx, sizePx).into(view);
        }
    }
}
