package nd.sdp.android.im.sdk.im.message;

/**
 * A directory (folder) message.
 */
public interface IDirectoryMessage extends ISDPMessage {
}
