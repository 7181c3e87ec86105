package nd.sdp.android.im.core.im.messageImpl;

/**
 * A message that carries a file it uploads before it is sent (its upload listener is this
 * message).
 */
public abstract class BaseTransmitMessageImpl extends SDPMessageImpl {
}
