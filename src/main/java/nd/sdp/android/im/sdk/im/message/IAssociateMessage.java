/*
 * Declares a bundle of forwarded messages shown as a card with a title, a summary and a picture,
 * plus whether the bundle still holds its messages.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * An associate message: several messages forwarded together, shown by a title, a summary and a picture.
 */
public interface IAssociateMessage extends ISDPMessage {

    String getTitle();

    String getSummary();

    IPictureFile getImg();

    /** Whether the message still holds the messages it forwards. */
    boolean isValid();
}
