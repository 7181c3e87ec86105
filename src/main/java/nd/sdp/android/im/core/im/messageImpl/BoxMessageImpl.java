package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/**
 * A box message: a block of markup the client shows as is; it may replace an earlier box (by the
 * replace id) and may be shown inside a bubble.
 */
public class BoxMessageImpl extends SDPMessageImpl implements IBoxMessage {
    private String mReplaceId;
    private boolean mDisplayInBubble;

    public BoxMessageImpl() {
        mContentType = ContentType.BOX.getStringValue();
    }

    public String getReplaceId() {
        return mReplaceId;
    }

    public void setReplaceId(String replaceId) {
        mReplaceId = replaceId;
    }

    public boolean isDisplayInBubble() {
        return mDisplayInBubble;
    }

    public void setDisplayInBubble(boolean displayInBubble) {
        mDisplayInBubble = displayInBubble;
    }
}
