/*
 * Adds the video's pixel size, duration and encoding to the common file fields; values are stored
 * and returned as given, and the duration is a long here while the audio file keeps an int.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.file.IVideoFile;

/**
 * The video file of a video message.
 */
public class VideoFileImpl extends SDPFileImpl implements IVideoFile {
    private int mWidth;
    private int mHeight;
    /**
     * This class fixes no unit; it holds whatever the decoder or sender set.
     */
    private long mDuration;
    private String mEncoding;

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

    @Override
    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }
}
