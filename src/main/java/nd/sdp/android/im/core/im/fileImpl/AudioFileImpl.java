/*
 * Adds one plain duration value, stored and returned as given, to the common file fields and
 * transfer-path logic inherited from SDPFileImpl.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.file.IAudioFile;

/**
 * The audio file of a voice message, with its duration in seconds.
 */
public class AudioFileImpl extends SDPFileImpl implements IAudioFile {
    private int mDuration;

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
