// Stand-in for the maker's image viewer SDK (com.nd.hy.android.image.viewer), not served by any registry:
// what the viewer shows (the pictures, the first one to show, counted from 1).
package com.nd.hy.android.image.viewer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageConfig implements Serializable {

    private final List<Image> mImages;
    private final int mCurrentIndex;

    private ImageConfig(List<Image> images, int currentIndex) {
        mImages = images;
        mCurrentIndex = currentIndex;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public static class Image implements Serializable {
        private final String mUrl;

        public Image(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    public static class Builder {
        private final List<Image> mImages = new ArrayList<>();
        private int mCurrentIndex = 1;

        public Builder addImages(List<Image> images) {
            mImages.addAll(images);
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            mCurrentIndex = currentIndex;
            return this;
        }

        /** The stand-in viewer deletes nothing. */
        public Builder setDeletable(boolean deletable) {
            return this;
        }

        /** The stand-in viewer leaves the fit to the system viewer. */
        public Builder setFitWidth(boolean fitWidth) {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(mImages, mCurrentIndex);
        }
    }
}
