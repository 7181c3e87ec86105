/*
 * Extends the file contract with a video's pixel size, its duration in seconds and its encoding as
 * text.
 */
package nd.sdp.android.im.sdk.im.file;

/**
 * A video file: its size in pixels, its duration in seconds and its encoding.
 */
public interface IVideoFile extends ISDPFile {

    int getWidth();

    int getHeight();

    long getDuration();

    String getEncoding();
}
