/*
 * Extends the file contract with a voice clip's duration in whole seconds.
 */
package nd.sdp.android.im.sdk.im.file;

/**
 * The audio file of a voice message, with its duration in seconds.
 */
public interface IAudioFile extends ISDPFile {

    int getDuration();
}
