/*
 * A plain holder of a file's md5, name, size and path, which the factory copies into file objects.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A file already on the content server (its md5, name and size), with its local path if any; a
 * file message made from it is sent without an upload.
 */
public class MessageFileInfo {
    public String md5;
    public String name;
    public long size;
    public String path;
}
