package nd.sdp.android.im.sdk.im.message;

/**
 * A box message: markup shown as is, possibly replacing an earlier box.
 */
public interface IBoxMessage extends ISDPMessage {

    boolean isDisplayInBubble();

    String getReplaceId();
}
