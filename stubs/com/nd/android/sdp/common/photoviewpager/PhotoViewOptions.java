// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager;

import java.util.List;
import java.util.ArrayList;
import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
/**
 * How the viewer opens.
 */
public class PhotoViewOptions {

    private final int mDefaultPosition;

    private PhotoViewOptions(Builder builder) {
        mDefaultPosition = builder.mDefaultPosition;
    }

    /**
     * Index of the item shown first.
     */
    public int getDefaultPosition() {
        return mDefaultPosition;
    }

    public static class Builder {

        private int mDefaultPosition;

        public Builder defaultPosition(int position) {
            mDefaultPosition = position;
            return this;
        }

        public PhotoViewOptions build() {
            return new PhotoViewOptions(this);
        }

        private Callback mCallback;
        private ImageView mImageView;
        private final List<ViewPager.OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
        private PluginPictureLongClickListener mLongClickListener;
        private ExtraDownloader mExtraDownloader;

        /** The screen that gives the thumbnails the pictures open from. */
        public Builder callback(Callback callback) {
            mCallback = callback;
            return this;
        }

        /** The thumbnail the first picture opens from. */
        public Builder imageView(ImageView imageView) {
            mImageView = imageView;
            return this;
        }

        public Builder addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
            if (listener != null) {
                mPageChangeListeners.add(listener);
            }
            return this;
        }

        public Builder onPictureLongClick(PluginPictureLongClickListener listener) {
            mLongClickListener = listener;
            return this;
        }

        public Builder extraDownloader(ExtraDownloader downloader) {
            mExtraDownloader = downloader;
            return this;
        }
    }
}
