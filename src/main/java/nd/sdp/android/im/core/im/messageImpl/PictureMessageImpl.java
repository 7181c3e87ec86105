/*
 * A picture message that stamps the picture content type and holds the picture file given to
 * setFile, which getOriPicture returns. isSavePictureKey returning true marks it for the pictures
 * table.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;

/**
 * A picture message: the original picture it carries.
 */
public class PictureMessageImpl extends SDPMessageImpl implements IPictureMessage {
    private PictureFileImpl mFile;

    public PictureMessageImpl() {
        mContentType = ContentType.PICTURE.getStringValue();
    }

    public PictureFileImpl getOriPicture() {
        return mFile;
    }

    public void setFile(PictureFileImpl file) {
        mFile = file;
    }

    @Override
    public boolean isSavePictureKey() {
        return true;
    }
}
