/*
 * Gives a sticker message's summary, the text that lists show for it.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A smiley (sticker) message, shown in lists by its summary.
 */
public interface ISmileyMessage extends ISDPMessage {

    String getSummary();
}
