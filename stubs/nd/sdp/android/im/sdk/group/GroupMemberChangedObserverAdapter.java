// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

/**
 * Told when the members of a group change; a listener overrides what it wants to hear.
 */
public class GroupMemberChangedObserverAdapter {

    /** These members of the group now have the new role. */
    public void onGroupMemberRoleChange(long gid, List<String> toChangeGroupMemberIds, RoleInfo newRole) {
    }
}
