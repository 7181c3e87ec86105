/*
 * A box message that marks itself with the box content type. It keeps a bubble flag for display
 * and reads its raw body to decide whether a replacement keeps the stored time.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;

/**
 * A box message: a block of markup the client shows as is; it may replace an earlier box (by the
 * replace id) and may be shown inside a bubble.
 */
public class BoxMessageImpl extends SDPMessageImpl implements IBoxMessage {
    private boolean mDisplayInBubble;

    public BoxMessageImpl() {
        mContentType = ContentType.BOX.getStringValue();
    }

    public boolean isDisplayInBubble() {
        return mDisplayInBubble;
    }

    @Override
    public BoxDisplay getDisplayStyle() {
        // The flag starts false, so a box that is never told otherwise fills the width
        // (MATCH_PARENT).
        return mDisplayInBubble ? BoxDisplay.DISPLAY_IN_BUBBLE : BoxDisplay.MATCH_PARENT;
    }

    public void setDisplayInBubble(boolean displayInBubble) {
        mDisplayInBubble = displayInBubble;
    }

    /**
     * Whether a box that replaces a stored one takes its own time (and so moves in the list); a
     * box marked data-keeptime keeps the stored one's.
     */
    public boolean isIsNeedReplaceTime() {
        // A null body counts as taking its own time. Otherwise this is a plain substring search,
        // so the marker anywhere in the markup keeps the stored time.
        return mRawMessage == null || !mRawMessage.contains("data-keeptime");
    }
}
