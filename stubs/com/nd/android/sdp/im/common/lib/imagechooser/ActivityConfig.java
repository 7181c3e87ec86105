// Stand-in for the IM common library's image chooser (com.nd.android.sdp.im.common.lib.imagechooser), not
// served by any registry: what the chooser is opened with.
package com.nd.android.sdp.im.common.lib.imagechooser;

public class ActivityConfig {

    private int mRequestCode;
    private int mLimitCount;

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getLimitCount() {
        return mLimitCount;
    }

    public static class ActivityConfigBuilder {
        private final ActivityConfig mConfig = new ActivityConfig();

        public ActivityConfigBuilder setRequestCode(int requestCode) {
            mConfig.mRequestCode = requestCode;
            return this;
        }

        /** The most images that can be picked. */
        public ActivityConfigBuilder setLimitCount(int limitCount) {
            mConfig.mLimitCount = limitCount;
            return this;
        }

        public ActivityConfig build() {
            return mConfig;
        }
    }
}
