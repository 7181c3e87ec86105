/*
 * A link message holding the url, pc url, title, summary, source and preview picture, each filled
 * by its setter after construction. getDisplayText picks the text shown for the link from the
 * title, summary and url in that order.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;

/**
 * A link message.
 */
public class LinkMessageImpl extends SDPMessageImpl implements ILinkMessage {
    private String mUrl;
    private String mPcUrl;
    private String mTitle;
    private String mSummary;
    private String mFrom;
    private PictureFileImpl mPictureFile;

    public LinkMessageImpl() {
        mContentType = ContentType.LINK.getStringValue();
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String getPcUrl() {
        return mPcUrl;
    }

    public void setPcUrl(String pcUrl) {
        mPcUrl = pcUrl;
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
    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    @Override
    public String getDisplayText() {
        // TextUtils.isEmpty treats null and "" alike, so an empty title falls through to the next
        // choice.
        if (!android.text.TextUtils.isEmpty(mTitle)) {
            return mTitle;
        }
        // The summary comes next, then the url, then "", so the result is never null. For example,
        // title null, summary "" and url "u" gives "u".
        return !android.text.TextUtils.isEmpty(mSummary) ? mSummary : (mUrl == null ? "" : mUrl);
    }

    @Override
    public PictureFileImpl getPictureFile() {
        return mPictureFile;
    }

    public void setPictureFile(PictureFileImpl pictureFile) {
        mPictureFile = pictureFile;
    }
}
