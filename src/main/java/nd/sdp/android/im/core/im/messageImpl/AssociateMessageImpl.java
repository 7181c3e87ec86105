package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;

/**
 * An associate message: forwarded messages shown by a title, a summary and a picture; the body
 * holds the forwarded messages.
 */
public class AssociateMessageImpl extends SDPMessageImpl implements IAssociateMessage {
    private String mTitle;
    private String mSummary;
    private IPictureFile mImg;

    public AssociateMessageImpl() {
        mContentType = ContentType.ASSOCIATE.getStringValue();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    @Override
    public IPictureFile getImg() {
        return mImg;
    }

    @Override
    public boolean isValid() {
        return !android.text.TextUtils.isEmpty(getRawMessage());
    }

    public void setImg(IPictureFile img) {
        mImg = img;
    }
}
