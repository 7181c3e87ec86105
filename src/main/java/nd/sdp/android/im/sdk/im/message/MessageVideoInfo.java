/*
 * Adds a duration to picture info; the factory copies it onto the video file.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A video on the content server (md5, size, width, height, mime, duration) for a video message.
 */
public class MessageVideoInfo extends MessagePictureInfo {
    public long duration;
}
