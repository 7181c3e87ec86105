/*
 * Exposes a box message's layout: whether it sits in a bubble, which earlier box it replaces, and
 * which of three display styles applies.
 */
package nd.sdp.android.im.sdk.im.message;

/**
 * A box message: markup shown as is, possibly replacing an earlier box.
 */
public interface IBoxMessage extends ISDPMessage {

    boolean isDisplayInBubble();

    String getReplaceId();

    /** How the box is laid out: across the whole row, or beside the avatar in or out of a bubble. */
    enum BoxDisplay {
        MATCH_PARENT, DISPLAY_IN_BUBBLE, DISPLAY_NO_BUBBLE
    }

    BoxDisplay getDisplayStyle();
}
