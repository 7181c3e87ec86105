// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager.pojo;

/**
 * A picture: its full-size url and the preview shown while it loads.
 */
public class PicInfo extends Info {

    private final String mPreviewUrl;

    private PicInfo(Builder builder) {
        super(builder.mUrl);
        mPreviewUrl = builder.mPreviewUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public static final class Builder {

        private String mUrl;
        private String mPreviewUrl;

        private Builder() {
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder previewUrl(String previewUrl) {
            mPreviewUrl = previewUrl;
            return this;
        }

        public PicInfo build() {
            return new PicInfo(this);
        }

        public Builder origUrl(String origUrl) {
            mOrigUrl = origUrl;
            return this;
        }

        public Builder size(long size) {
            mSize = size;
            return this;
        }

        public Builder md5(String md5) {
            mMd5 = md5;
            return this;
        }

        private String mOrigUrl;
        private long mSize;
        private String mMd5;
    }

}
