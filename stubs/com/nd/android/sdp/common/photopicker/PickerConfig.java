// Stand-in for the maker's photo picker (com.nd.android.sdp.common.photopicker), not served by any registry.
package com.nd.android.sdp.common.photopicker;

/**
 * What the photo picker offers: how many pictures, the original-size option, a camera entry, videos.
 */
public class PickerConfig {
    private int maxCount = 1;
    private boolean needOriginal;
    private boolean showCamera;
    private boolean video;
    private int doneTextRes;

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isNeedOriginal() {
        return needOriginal;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isVideo() {
        return video;
    }

    public static class Builder {
        private final PickerConfig mConfig = new PickerConfig();

        public Builder setMaxCount(int maxCount) {
            mConfig.maxCount = maxCount;
            return this;
        }

        public Builder setNeedOriginal(boolean needOriginal) {
            mConfig.needOriginal = needOriginal;
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            mConfig.showCamera = showCamera;
            return this;
        }

        public Builder setVideo(boolean video) {
            mConfig.video = video;
            return this;
        }

        /** The text of the picker's done button. */
        public Builder setDoneTextRes(int doneTextRes) {
            mConfig.doneTextRes = doneTextRes;
            return this;
        }

        public PickerConfig build() {
            return mConfig;
        }
    }
}
