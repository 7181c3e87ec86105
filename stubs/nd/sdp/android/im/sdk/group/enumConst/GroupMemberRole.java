// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * The role of a member in a group.
 */
public enum GroupMemberRole {
    GroupMemberRoleNormal,
    GroupMemberRoleAdmin,
    GroupMemberRoleOwner
}
