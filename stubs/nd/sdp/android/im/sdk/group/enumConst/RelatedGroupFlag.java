// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Why a group is in the group assistant's list.
 */
public enum RelatedGroupFlag {
    /** someone asks to join a group the user manages */
    JoinRequest,
    /** someone invites the user into a group */
    GroupInvited
}
