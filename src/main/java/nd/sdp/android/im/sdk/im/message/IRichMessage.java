package nd.sdp.android.im.sdk.im.message;

/**
 * A rich message: its body is HTML (text with img tags).
 */
public interface IRichMessage extends ISDPMessage {
}
