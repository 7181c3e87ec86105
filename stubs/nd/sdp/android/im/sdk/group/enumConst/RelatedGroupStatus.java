// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Where a join request or invitation stands.
 */
public enum RelatedGroupStatus {
    PENDING,
    ACCEPTED,
    REFUSED
}
