/*
 * Declares a message's file on two sides. On the remote side it has a url, name, size, mime type
 * and md5. On this device it has the downloaded path and, on the sender, the source path.
 * getTransmitFile picks between the two and may throw IMException.
 */
package nd.sdp.android.im.sdk.im.file;

/**
 * A file a message carries: where it is on the content server (url), its name, size, mime type and
 * md5.
 */
public interface ISDPFile {

    String getUrl();

    String getName();

    long getFilesize();

    String getMimeType();

    String getMd5();

    /** Where the file was downloaded to on this device; null until it was. */
    String getPath();

    /** The local file it was made from, on the sending side. */
    String getLocalPath();

    /**
     * The file on this device that the transfer reads or wrote: the downloaded file, else the one
     * it was made from; null when there is neither.
     */
    java.io.File getTransmitFile() throws nd.sdp.android.im.sdk.exception.IMException;
}
