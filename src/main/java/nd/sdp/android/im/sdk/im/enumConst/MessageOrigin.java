/*
 * Lists the three ways a received message can have arrived.
 */
package nd.sdp.android.im.sdk.im.enumConst;

/**
 * How a received message came: pushed while online, fetched as offline, or fetched to complete a
 * conversation's history.
 */
public enum MessageOrigin {
    ONLINE,
    OFFLINE,
    COMPLETE
}
