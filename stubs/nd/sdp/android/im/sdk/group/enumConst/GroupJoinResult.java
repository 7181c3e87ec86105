// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * How a request or invitation to join a group ended.
 */
public enum GroupJoinResult {
    GroupJoinAccepted,
    GroupJoinPendingApprove,
    GroupJoinRejected
}
