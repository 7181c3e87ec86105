/*
 * A message of audio content: the constructor stamps the audio content type, and the audio file is
 * attached separately through setAudioFile.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.fileImpl.AudioFileImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;

/**
 * A voice message.
 */
public class AudioMessageImpl extends SDPMessageImpl implements IAudioMessage {
    private AudioFileImpl mAudioFile;

    public AudioMessageImpl() {
        mContentType = ContentType.AUDIO.getStringValue();
    }

    @Override
    public AudioFileImpl getAudioFile() {
        // Null until setAudioFile has been called.
        return mAudioFile;
    }

    public void setAudioFile(AudioFileImpl audioFile) {
        mAudioFile = audioFile;
    }
}
