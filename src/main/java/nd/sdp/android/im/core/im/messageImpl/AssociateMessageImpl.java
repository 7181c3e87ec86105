/*
 * Serves the title and summary from the setters first, falling back to text scanned out of the raw
 * body; validity depends only on the body being non-empty.
 */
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

    /** The title set, else the body's title element. */
    @Override
    public String getTitle() {
        // A set value wins, even an empty string; only null falls back to the body.
        return mTitle != null ? mTitle : element("title");
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** The summary set, else the body's summary element. */
    @Override
    public String getSummary() {
        return mSummary != null ? mSummary : element("summary");
    }

    /** The text of the body's first element of this name (as SelectContactManager writes it), or null. */
    private String element(String name) {
        String body = getRawMessage();
        // A plain substring search, not an XML parse: the open tag must appear exactly as written,
        // with no attributes or spaces.
        int start = body == null ? -1 : body.indexOf("<" + name + ">");
        int end = start < 0 ? -1 : body.indexOf("</" + name + ">", start);
        // start plus the name length plus 2 skips the open tag; the text between the tags is
        // decoded as HTML, e.g. "A &amp; B" inside title gives "A & B".
        return end < 0 ? null : android.text.Html.fromHtml(body.substring(start + name.length() + 2, end)).toString();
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
