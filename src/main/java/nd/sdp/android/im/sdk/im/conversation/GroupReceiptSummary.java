/*
 * A plain holder that pairs a message id with its count of members who have not read it; the
 * fields are public and unchecked.
 */
package nd.sdp.android.im.sdk.im.conversation;

/**
 * How many members of a group have not read one of the user's messages yet.
 */
public class GroupReceiptSummary {
    public long msgId;
    public int unreadCount;
}
