/*
 * A video message that stamps the video content type and holds the video file and its thumbnail,
 * both null until their setters run. isSavePictureKey returning true puts it in the pictures
 * table, as it does for a picture message.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoThumb;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IVideoMessage;

/**
 * A video message: the video file and its thumbnail.
 */
public class VideoMessageImpl extends SDPMessageImpl implements IVideoMessage {
    private VideoFileImpl mFile;
    private VideoThumb mThumb;

    public VideoMessageImpl() {
        mContentType = ContentType.VIDEO.getStringValue();
    }

    @Override
    public VideoThumb getThumb() {
        return mThumb;
    }

    public void setThumb(VideoThumb thumb) {
        mThumb = thumb;
    }

    @Override
    public VideoFileImpl getVideoFile() {
        return mFile;
    }

    public void setFile(VideoFileImpl file) {
        mFile = file;
    }

    @Override
    public boolean isSavePictureKey() {
        return true;
    }
}
