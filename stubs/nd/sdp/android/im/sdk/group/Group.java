// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

/**
 * A group the user is in: its id, name and the id of its conversation.
 */
public class Group implements java.io.Serializable, android.os.Parcelable {
    private long gid;
    private String groupName;
    private String convid;

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getConvid() {
        return convid;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }

    private int tag;

    /** The kind of the group, a {@link nd.sdp.android.im.sdk.group.enumConst.GroupTag} value. */
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    private String notice;
    private String introduction;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    private final java.util.List<String> memberUris = new java.util.ArrayList<>();

    /**
     * Invites people into the group. The group service is not here: the invited join at once and
     * are listed as accepted (those already in the group too).
     */
    public java.util.Map<nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult, java.util.List<String>> inviteMembers(String... uris) {
        java.util.List<String> accepted = new java.util.ArrayList<>();
        for (String uri : uris) {
            if (uri != null && !uri.isEmpty()) {
                if (!memberUris.contains(uri)) {
                    memberUris.add(uri);
                }
                accepted.add(uri);
            }
        }
        java.util.Map<nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult, java.util.List<String>> result =
                new java.util.HashMap<>();
        result.put(nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult.GroupJoinAccepted, accepted);
        return result;
    }

    /** The uris of the members this device knows of. */
    public java.util.List<String> getMemberUris() {
        return new java.util.ArrayList<>(memberUris);
    }

    /** The members this device stores. */
    public java.util.List<GroupMember> getMembersAllFromDb() {
        java.util.List<GroupMember> members = new java.util.ArrayList<>();
        for (String uri : getMemberUris()) {
            members.add(getGroupMemberByUid(uri));
        }
        return members;
    }

    private nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy invitePolicy =
            nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy.ALL_MEMBER;

    public nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy getInvitePolicy() {
        return invitePolicy;
    }

    public void setInvitePolicy(nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy invitePolicy) {
        this.invitePolicy = invitePolicy;
    }

    private String avatar;

    /** The path of the group's avatar picture on this device (the group service is not here); null when none was set. */
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    private String ownerUri;
    private int requestPolicy;

    public Group() {
    }

    public String getOwnerUri() {
        return ownerUri;
    }

    public void setOwnerUri(String ownerUri) {
        this.ownerUri = ownerUri;
    }

    /** How join requests are handled: 1 joins at once, 2 waits for a manager, 3 refuses. */
    public int getRequestPolicy() {
        return requestPolicy;
    }

    public void setRequestPolicy(int requestPolicy) {
        this.requestPolicy = requestPolicy;
    }

    /**
     * The group's details as the group service gives them: "gname", "owner_uri", "introduction"
     * and "request_policy"; the service's ResourceException when it fails.
     */
    public java.util.Map<String, Object> getGroupExtInfo() throws com.nd.smartcan.core.restful.ResourceException {
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        info.put("gname", groupName);
        info.put("owner_uri", ownerUri);
        info.put("introduction", introduction);
        info.put("request_policy", requestPolicy);
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final android.os.Parcelable.Creator<Group> CREATOR = new android.os.Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(android.os.Parcel source) {
            return (Group) source.readSerializable();
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    /** The initials of the group's name as spelled (for search); its name when none were made. */
    public String getSequencer() {
        return groupName;
    }

    /** The full spelling of the group's name (for search); its name when none was made. */
    public String getFullSequencer() {
        return groupName;
    }

    private nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy msgPolicy =
            nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy.Normal;

    public nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy getMsgPolicy() {
        return msgPolicy;
    }

    public void setMsgPolicy(nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy msgPolicy) {
        this.msgPolicy = msgPolicy;
    }

    /** The group of this gid, as the group service is asked about it. */
    public Group(long gid) {
        this.gid = gid;
    }

    private transient nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo levelInfo;

    /**
     * The group's level, as the group-level service gives it; the service is not here, so it is
     * the level set on the group (null when none was).
     */
    public rx.Observable<nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo> getCurrentLevelInfo() {
        return rx.Observable.just(levelInfo);
    }

    public void setCurrentLevelInfo(nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    /** The member with this uri among the members this device knows of, or null. */
    public GroupMember getGroupMemberByUid(String uid) {
        if (uid == null || !memberUris.contains(uid)) {
            return null;
        }
        GroupMember member = new GroupMember();
        member.setUri(uid);
        return member;
    }

    private int roleId;
    private transient nd.sdp.android.im.sdk.group.roles.http.RoleInfo myRoleInfo;

    /** The signed-in user's role in the group: owner, else the role the group keeps for the user. */
    public nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole getRole() {
        String me = String.valueOf(com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId());
        if (me.equals(getOwnerUri())) {
            return nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole.GroupMemberRoleOwner;
        }
        GroupMember member = getGroupMemberByUid(me);
        return member == null || member.getRole() == null
                ? nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole.GroupMemberRoleNormal : member.getRole();
    }

    /** The id of the user's role in the group. */
    public int getRoleID() {
        return roleId;
    }

    public void setRoleID(int roleId) {
        this.roleId = roleId;
    }

    /** The user's role in the group as this device knows it, or null. */
    public nd.sdp.android.im.sdk.group.roles.http.RoleInfo getMyRoleInfo() {
        return myRoleInfo;
    }

    public void setMyRoleInfo(nd.sdp.android.im.sdk.group.roles.http.RoleInfo myRoleInfo) {
        this.myRoleInfo = myRoleInfo;
    }

    /** The group's level after its last upgrade; without the level service, the level set on it. */
    public rx.Observable<nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo> getUpgradeLevelInfo() {
        return getCurrentLevelInfo();
    }
}
