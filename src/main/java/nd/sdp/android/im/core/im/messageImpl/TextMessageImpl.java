/*
 * A text message that sets the text content type; getText returns the raw body unchanged, or null
 * if none was set.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * A text message: its body is the text.
 */
public class TextMessageImpl extends SDPMessageImpl implements ITextMessage {

    public TextMessageImpl() {
        mContentType = ContentType.TEXT.getStringValue();
    }

    @Override
    public String getText() {
        return mRawMessage;
    }
}
