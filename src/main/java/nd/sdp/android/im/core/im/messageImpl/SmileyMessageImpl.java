/*
 * A smiley message that stamps the smiley content type and keeps a summary alongside the inherited
 * raw body; the summary is null until setSummary runs.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

/**
 * A smiley (sticker) message with the summary shown in lists.
 */
public class SmileyMessageImpl extends SDPMessageImpl implements ISmileyMessage {
    private String mSummary;

    public SmileyMessageImpl() {
        mContentType = ContentType.SMILEY.getStringValue();
    }

    @Override
    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }
}
