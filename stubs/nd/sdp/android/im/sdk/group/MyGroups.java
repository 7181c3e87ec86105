// Stand-in for the maker's IM group SDK (nd.sdp.android.im.sdk.group), not served by any registry.
package nd.sdp.android.im.sdk.group;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The groups of the signed-in user stored on this device, by group id. The group service is not
 * here; the list holds the groups saved in this process.
 */
public class MyGroups {
    public static final MyGroups INSTANCE = new MyGroups();

    private final ConcurrentHashMap<Long, Group> mGroups = new ConcurrentHashMap<>();

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    public Group getLocalGroupByGid(long gid) {
        return mGroups.get(gid);
    }

    public void saveLocalGroup(Group group) {
        if (group != null) {
            mGroups.put(group.getGid(), group);
        }
    }

    private final java.util.List<GroupChangedObserver> mObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The groups stored on this device. */
    public java.util.List<Group> getGroupList() {
        return new java.util.ArrayList<>(mGroups.values());
    }

    public void removeGroupChangedObserver(GroupChangedObserver observer) {
        mObservers.remove(observer);
    }

    private final java.util.List<GroupMemberChangedObserver> mMemberChangedObservers = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addGroupMemberChangedObserver(GroupMemberChangedObserver observer) {
        if (observer != null && !mMemberChangedObservers.contains(observer)) {
            mMemberChangedObservers.add(observer);
        }
    }

    public void removeGroupMemberChangedObserver(GroupMemberChangedObserver observer) {
        mMemberChangedObservers.remove(observer);
    }

    /** Adds these people to the group (the service is not here: they join at once) and tells the observers. */
    public void addMembers(long gid, java.util.List<String> uris) {
        Group group = mGroups.get(gid);
        if (group == null || uris == null || uris.isEmpty()) {
            return;
        }
        group.inviteMembers(uris.toArray(new String[0]));
        java.util.List<GroupMember> added = new java.util.ArrayList<>();
        for (String uri : uris) {
            added.add(group.getGroupMemberByUid(uri));
        }
        for (GroupMemberChangedObserver observer : mMemberChangedObservers) {
            observer.onMembersAdded(gid, added);
        }
    }

    /**
     * The signed-in user leaves the group (dismiss: the owner ends it for all). The group service
     * is not here: the group leaves the device's store and the observers hear of it.
     */
    public void quitGroup(long gid, boolean dismiss) throws com.nd.smartcan.core.restful.ResourceException {
        Group group = mGroups.get(gid);
        String me = String.valueOf(com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId());
        if (group == null || dismiss != me.equals(group.getOwnerUri())) {
            throw new com.nd.smartcan.core.restful.ResourceException(
                    new com.nd.smartcan.core.restful.Status(403, "not allowed"));
        }
        mGroups.remove(gid);
        for (GroupChangedObserver observer : mObservers) {
            observer.onGroupRemoved(gid);
        }
    }

    public void addGroupChangedObserver(GroupChangedObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /** Tells the observers that the group's fields in mapArgs changed. */
    public void notifyGroupInfoChanged(Group group, java.util.Map<String, Object> mapArgs) {
        for (GroupChangedObserver observer : mObservers) {
            observer.onGroupInfoChanged(group, mapArgs);
        }
        for (IGroupChangedObserver observer : mGroupObservers) {
            observer.onGroupInfoChange(group, mapArgs);
        }
    }

    /**
     * Asks to join the group with this reason. The group service is not here: the answer follows
     * the group's request policy as this device knows it (1 joins, 2 waits, anything else refuses).
     */
    public nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult joinGroup(long gid, String reason) {
        Group group = mGroups.get(gid);
        int policy = group == null ? 0 : group.getRequestPolicy();
        if (policy == 1) {
            return nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult.GroupJoinAccepted;
        }
        if (policy == 2) {
            return nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult.GroupJoinPendingApprove;
        }
        return nd.sdp.android.im.sdk.group.enumConst.GroupJoinResult.GroupJoinRejected;
    }

    /**
     * Searches the groups. The group service is not here: the groups stored on this device are
     * searched, by name (ignoring case) or by number, and the page from start of at most size
     * groups is returned.
     */
    public java.util.List<Group> searchGroup(nd.sdp.android.im.sdk.group.enumConst.GroupSearchType type, String key,
                                             int start, int size)
            throws com.nd.smartcan.core.restful.ResourceException, nd.sdp.android.im.core.orm.frame.exception.DbException {
        java.util.List<Group> found = new java.util.ArrayList<>();
        if (key == null) {
            return found;
        }
        java.util.List<Group> groups = getGroupList();
        java.util.Collections.sort(groups, new java.util.Comparator<Group>() {
            @Override
            public int compare(Group a, Group b) {
                return Long.compare(a.getGid(), b.getGid());
            }
        });
        for (Group group : groups) {
            boolean match = type == nd.sdp.android.im.sdk.group.enumConst.GroupSearchType.GroupSearchByGroupNumber
                    ? String.valueOf(group.getGid()).equals(key.trim())
                    : group.getGroupName() != null && group.getGroupName().toLowerCase().contains(key.trim().toLowerCase());
            if (match) {
                found.add(group);
            }
        }
        int from = Math.min(Math.max(start, 0), found.size());
        int to = size < 0 ? found.size() : Math.min(from + size, found.size());
        return new java.util.ArrayList<>(found.subList(from, to));
    }

    /**
     * Creates a group of the signed-in user with these members. The group service is not here: the
     * group gets the next free number on this device, is stored here and returned.
     */
    public synchronized Group createGroup(String groupName, String introduction,
                                          nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy policy,
                                          java.util.ArrayList<String> memberUris,
                                          nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy msgPolicy)
            throws com.nd.smartcan.core.restful.ResourceException {
        long gid = 1;
        for (Long known : mGroups.keySet()) {
            gid = Math.max(gid, known + 1);
        }
        Group group = new Group(gid);
        group.setGroupName(groupName);
        group.setIntroduction(introduction);
        // request policy as Group keeps it: 1 joins at once, 2 waits for a manager, 3 refuses
        group.setRequestPolicy(policy == null ? 1 : policy.ordinal() + 1);
        group.setMsgPolicy(msgPolicy);
        group.setOwnerUri(String.valueOf(com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId()));
        group.inviteMembers(group.getOwnerUri());
        if (memberUris != null) {
            group.inviteMembers(memberUris.toArray(new String[0]));
        }
        saveLocalGroup(group);
        return group;
    }

    private final java.util.List<IRelatedGroupObserver> mRelatedGroupObservers =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addIRelatedGroupObserver(IRelatedGroupObserver observer) {
        if (observer != null && !mRelatedGroupObservers.contains(observer)) {
            mRelatedGroupObservers.add(observer);
        }
    }

    public void removeIRelatedGroupObserver(IRelatedGroupObserver observer) {
        mRelatedGroupObservers.remove(observer);
    }

    /**
     * Answers a join request (the asker joins the group on yes) or an invitation (the signed-in user
     * joins on yes). The group service is not here: the groups on this device change. The answered
     * item goes to the observers and is returned.
     */
    public nd.sdp.android.im.contact.group.local_model.RelatedGroup handleRelatedGroup(
            nd.sdp.android.im.contact.group.local_model.RelatedGroup relatedGroup, boolean accept)
            throws com.nd.smartcan.core.restful.ResourceException {
        if (accept) {
            Group group = mGroups.get(relatedGroup.getGroupId());
            if (group == null) {
                group = new Group(relatedGroup.getGroupId());
                group.setGroupName(relatedGroup.getGroupName());
            }
            String joiner = relatedGroup.getRelatedGroupFlag() == nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag.JoinRequest
                    ? relatedGroup.getOperator()
                    : String.valueOf(com.nd.smartcan.accountclient.UCManager.getInstance().getCurrentUserId());
            group.inviteMembers(joiner);
            saveLocalGroup(group);
        }
        relatedGroup.setRelatedGroupStatus(accept ? nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus.ACCEPTED
                : nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus.REFUSED);
        final nd.sdp.android.im.contact.group.local_model.RelatedGroup changed = relatedGroup;
        // observers are screens: they hear of it on the main thread
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IRelatedGroupObserver observer : mRelatedGroupObservers) {
                    observer.onAidRelatedGroupChange(changed);
                }
            }
        });
        return relatedGroup;
    }

    private final java.util.List<IGroupChangedObserver> mGroupObservers = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<GroupMemberChangedObserverAdapter> mMemberObservers =
            new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addGroupChangedObserver(IGroupChangedObserver observer) {
        if (observer != null && !mGroupObservers.contains(observer)) {
            mGroupObservers.add(observer);
        }
    }

    public void removeGroupChangedObserver(IGroupChangedObserver observer) {
        mGroupObservers.remove(observer);
    }

    public void addGroupMemberChangedObserver(GroupMemberChangedObserverAdapter observer) {
        if (observer != null && !mMemberObservers.contains(observer)) {
            mMemberObservers.add(observer);
        }
    }

    public void removeGroupMemberChangedObserver(GroupMemberChangedObserverAdapter observer) {
        mMemberObservers.remove(observer);
    }

    /** The group whose conversation has this id, among the groups on this device, or null. */
    public Group getGroupByConversationId(String conversationId) {
        for (Group group : mGroups.values()) {
            if (conversationId != null && conversationId.equals(group.getConvid())) {
                return group;
            }
        }
        return null;
    }

    /** The group of this id; the group service is not here, so the one on this device, or null. */
    public Group getGroup(long gid) {
        return getLocalGroupByGid(gid);
    }

    /** Refreshes the group's members from the group service; the service is not here, so the members known stay. */
    public void updateGroupMember(long gid) {
    }
}
