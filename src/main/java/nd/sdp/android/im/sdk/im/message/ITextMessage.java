/*
 * Gives the plain text that a text message carries.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A text message.
 */
public interface ITextMessage extends ISDPMessage {

    String getText();
}
