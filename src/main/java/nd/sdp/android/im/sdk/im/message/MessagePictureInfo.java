/*
 * Adds pixel width, height and mime type to file info, for pictures and for video covers.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A picture on the content server (md5, size, width, height, mime) for a picture message sent
 * without an upload.
 */
public class MessagePictureInfo extends MessageFileInfo {
    public int width;
    public int height;
    public String mime;
}
