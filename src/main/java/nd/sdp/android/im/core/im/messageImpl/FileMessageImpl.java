/*
 * A file message that stamps the file content type and carries the file object set after
 * construction; getFile gives null until setFile is called.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IFileMessage;

/**
 * A file message.
 */
public class FileMessageImpl extends SDPMessageImpl implements IFileMessage {
    private SDPFileImpl mFile;

    public FileMessageImpl() {
        mContentType = ContentType.FILE.getStringValue();
    }

    @Override
    public SDPFileImpl getFile() {
        return mFile;
    }

    public void setFile(SDPFileImpl file) {
        mFile = file;
    }
}
