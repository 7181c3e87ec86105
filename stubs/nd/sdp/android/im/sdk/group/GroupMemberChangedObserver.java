// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * Told when the members of one of the user's groups change.
 */
public interface GroupMemberChangedObserver {
    /** The group's whole member list was read again. */
    void onMembersUpdated(long gid, List<GroupMember> members);

    void onMembersAdded(long gid, List<GroupMember> members);

    void onMembersRemoved(long gid, List<String> uris);

    void onMemberRemoved(long gid, String uri);

    void onMemberRoleChanged(long gid, List<String> uris, GroupMemberRole role);
}
