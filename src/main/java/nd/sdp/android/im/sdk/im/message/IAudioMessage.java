/*
 * Declares a voice message, which gives access to its audio file.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IAudioFile;

/**
 * A voice message.
 */
public interface IAudioMessage extends ISDPMessage {

    IAudioFile getAudioFile();
}
