// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * How a group's messages are kept: normally, or burnt once read.
 */
public enum GroupMsgPolicy {
    Normal,
    Burn
}
