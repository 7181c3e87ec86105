/*
 * Exposes the parts of a link message for display: its urls, title, summary, source and cover
 * picture, plus one text chosen for summaries.
 */
package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/**
 * A link message: a url (and one for the pc), a title, a summary, where it is from and a picture.
 */
public interface ILinkMessage extends ISDPMessage {

    String getUrl();

    String getPcUrl();

    String getTitle();

    String getSummary();

    String getFrom();

    IPictureFile getPictureFile();

    /** The words a summary shows of the link: its title, else its summary, else its url. */
    String getDisplayText();
}
