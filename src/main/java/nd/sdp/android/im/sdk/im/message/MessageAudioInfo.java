/*
 * Adds a dentry id and a duration to file info, for voice messages built without an upload.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A voice on the content server (md5, dentry id, size, duration in seconds) for an audio message
 * sent without an upload.
 */
public class MessageAudioInfo extends MessageFileInfo {
    public String dentryId;
    public int duration;
}
