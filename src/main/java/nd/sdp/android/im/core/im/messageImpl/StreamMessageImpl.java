/*
 * A stream message that stamps the stream content type and keeps a file name, a session and an int
 * type, all set after construction. The getters return them exactly as stored.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IStreamMessage;

/**
 * A stream message: a file sent from a PC, named by its file name and its transfer session.
 */
public class StreamMessageImpl extends SDPMessageImpl implements IStreamMessage {
    private String mFileName;
    private String mSession;
    /**
     * 0 until setType runs; this class does not interpret its values.
     */
    private int mType;

    public StreamMessageImpl() {
        mContentType = ContentType.STREAM.getStringValue();
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    @Override
    public String getSession() {
        return mSession;
    }

    @Override
    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setSession(String session) {
        mSession = session;
    }
}
