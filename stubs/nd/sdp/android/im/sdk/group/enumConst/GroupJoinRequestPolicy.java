// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * What happens to a request to join a group.
 */
public enum GroupJoinRequestPolicy {
    AUTOMATIC_GRANT,
    MANUAL_GRANT,
    AUTOMATIC_REJECT
}
