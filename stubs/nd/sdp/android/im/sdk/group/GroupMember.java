// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

/**
 * A member of a group: the member's uri.
 */
public class GroupMember {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    private String note;
    private nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole role =
            nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole.GroupMemberRoleNormal;

    /** The member's name in this group, when the member set one. */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole getRole() {
        return role;
    }

    public void setRole(nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole role) {
        this.role = role;
    }

    private long roleId;

    /** The id of the member's role in the group (see GroupRoleManager); 0 when the member has none. */
    public long getRoleId() {
        return roleId;
    }
}
