package nd.sdp.android.im.core.im.imCore.messageParser;

import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;

/**
 * Decodes the raw body of one content type into its message.
 */
public interface IMessageDecoder {

    /**
     * The message of the body; null when it can't be decoded.
     */
    SDPMessageImpl parseMessage(String content);
}
