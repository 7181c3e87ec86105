// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * Who may invite people into a group.
 */
public enum GroupInvitePolicy {
    ALL_MEMBER,
    ONLY_MANAGER
}
