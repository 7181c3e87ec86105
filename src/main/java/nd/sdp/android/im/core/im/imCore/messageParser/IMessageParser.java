package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * Makes the message of one content type from its body.
 */
public interface IMessageParser {

    /** The message of the body; null when the body can't be decoded. */
    SDPMessageImpl decodeMessage(String content);
}
