// Stand-in for the maker's photo-viewer SDK (com.nd.android.sdp.common), not served by any registry.
package com.nd.android.sdp.common.photoviewpager.pojo;

/**
 * A video: the url it plays from, its thumbnails, its size and digest.
 */
public class VideoInfo extends Info {
    private final String mVideoUrl;
    private final String mThumb;
    private final long mSize;
    private final String mMd5;

    private VideoInfo(Builder builder) {
        super(builder.mBigThumb);
        mVideoUrl = builder.mVideoUrl;
        mThumb = builder.mThumb;
        mSize = builder.mSize;
        mMd5 = builder.mMd5;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    @Override
    public String getPreviewUrl() {
        return mThumb;
    }

    public long getSize() {
        return mSize;
    }

    public String getMd5() {
        return mMd5;
    }

    public static final class Builder {
        private String mVideoUrl;
        private String mBigThumb;
        private String mThumb;
        private long mSize;
        private String mMd5;

        private Builder() {
        }

        public Builder videoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
            return this;
        }

        public Builder bigthumb(String bigThumb) {
            mBigThumb = bigThumb;
            return this;
        }

        public Builder thumb(String thumb) {
            mThumb = thumb;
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

        public VideoInfo build() {
            return new VideoInfo(this);
        }
    }
}
