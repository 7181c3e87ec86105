/*
 * Exposes a PC transfer message's file name, its session, and whether a file or a folder came.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A stream message: a file sent from a PC through a transfer session.
 */
public interface IStreamMessage extends ISDPMessage {

    String getFileName();

    String getSession();

    /** What was sent: 0 a file, anything else a folder. */
    int getType();
}
