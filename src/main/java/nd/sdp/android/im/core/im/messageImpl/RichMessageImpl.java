/*
 * A rich message that only sets its content type; its HTML is the inherited raw body.
 */
package nd.sdp.android.im.core.im.messageImpl;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.IRichMessage;

/**
 * A rich message: its body is the HTML.
 */
public class RichMessageImpl extends SDPMessageImpl implements IRichMessage {

    public RichMessageImpl() {
        mContentType = ContentType.RICH.getStringValue();
    }
}
