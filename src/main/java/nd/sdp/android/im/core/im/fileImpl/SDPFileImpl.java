/*
 * Holds the fields that describe a message's file (URL, name, size, MIME type, MD5), the message
 * that owns it and two local paths. Setters store values as given. getTransmitFile picks which
 * file to transfer: the downloaded path wins over the sending-side local path, so a file that has
 * been downloaded is read from there.
 */
package nd.sdp.android.im.core.im.fileImpl;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A file of a message, as decoded from the message body or made to send.
 */
public class SDPFileImpl implements ISDPFile, java.io.Serializable {
    protected String mUrl;
    protected String mName;
    protected long mFilesize;
    protected String mMimeType;
    protected String mMd5;
    protected ISDPMessage mMessage;

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public long getFilesize() {
        return mFilesize;
    }

    public void setFilesize(long filesize) {
        mFilesize = filesize;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    public ISDPMessage getMessage() {
        return mMessage;
    }

    public void setMessage(ISDPMessage message) {
        mMessage = message;
    }

    /** Where the file was downloaded to. */
    protected String mPath;
    /** The local file it was made from, on the sending side. */
    protected String mLocalPath;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    @Override
    public java.io.File getTransmitFile() {
        // A null or empty download path falls back to the local path; e.g. path "" with local path
        // "/sdcard/a.jpg" gives /sdcard/a.jpg.
        String path = !android.text.TextUtils.isEmpty(getPath()) ? getPath() : getLocalPath();
        // Null when neither path is set, so callers must check the result before using the file.
        return android.text.TextUtils.isEmpty(path) ? null : new java.io.File(path);
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }
}
