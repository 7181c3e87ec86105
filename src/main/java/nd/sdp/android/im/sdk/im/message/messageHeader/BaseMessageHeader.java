package nd.sdp.android.im.sdk.im.message.messageHeader;

/**
 * A header a message carries beside its body ("name: value"). Each kind of header is a subclass
 * that names its header and reads its value; {@link nd.sdp.android.im.sdk.im.message.ISDPMessage#getHeader}
 * makes one from the message's headers.
 */
public abstract class BaseMessageHeader {

    /** The header's name in the message. */
    public abstract String getName();

    /** Reads the header's value. */
    public abstract void decode(String value);
}
