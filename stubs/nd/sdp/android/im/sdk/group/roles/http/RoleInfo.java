// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group.roles.http;

/**
 * A role of a group's members (owner, administrator ...): its id and name.
 */
public class RoleInfo {
    private long roleId;
    private String name;

    public RoleInfo(long roleId, String name) {
        this.roleId = roleId;
        this.name = name;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }

    private boolean allowUploadGroupFile;

    public int getId() {
        return (int) roleId;
    }

    /** Whether members of this role may put files into the group's files. */
    public boolean isAllowUploadGroupFile() {
        return allowUploadGroupFile;
    }

    public void setAllowUploadGroupFile(boolean allowUploadGroupFile) {
        this.allowUploadGroupFile = allowUploadGroupFile;
    }
}
