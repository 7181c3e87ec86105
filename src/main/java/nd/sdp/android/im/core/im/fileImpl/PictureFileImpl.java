/*
 * Extends the common message file with the picture's pixel size and a flag for the full original;
 * every value is a plain field, stored and returned as given.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * A picture file with its size in pixels.
 */
public class PictureFileImpl extends SDPFileImpl implements IPictureFile {
    /**
     * Both are zero until set, and nothing here checks their range.
     */
    protected int mWidth;
    protected int mHeight;

    @Override
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /** Whether the original (not a compressed copy) was sent. */
    protected boolean mFullImage;

    public boolean isFullImage() {
        return mFullImage;
    }

    public void setFullImage(boolean fullImage) {
        mFullImage = fullImage;
    }
}
