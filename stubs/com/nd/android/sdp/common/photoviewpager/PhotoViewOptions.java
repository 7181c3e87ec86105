// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager;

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
    }
}
