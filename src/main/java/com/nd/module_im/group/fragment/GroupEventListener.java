/*
 * Empty implementation of the group, member and name-change observer interfaces, so a screen can
 * subclass it and override only the callbacks it needs. The only method with a body,
 * onGroupUpdated(Group), forwards to onGroupUpdated(long) with the group's gid, so subclasses need
 * to handle only the id form.
 */
package com.nd.module_im.group.fragment;

import com.nd.module_im.NameCache;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupChangedObserver;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * Hears the changes of the user's groups, their members and contacts' names; every call does
 * nothing here, a screen overrides the ones it shows.
 */
public class GroupEventListener implements GroupChangedObserver, GroupMemberChangedObserver,
        NameCache.NameChangeListener {

    /** The group of this id was read again. */
    public void onGroupUpdated(long gid) {
    }

    /**
     * Delegates so that overriding the long form catches updates that arrive either way; passing a
     * null group throws a NullPointerException here.
     */
    @Override
    public void onGroupUpdated(Group group) {
        onGroupUpdated(group.getGid());
    }

    @Override
    public void onGroupListChanged() {
    }

    @Override
    public void onGroupAdded(Group group) {
    }

    @Override
    public void onGroupJoined(Group group) {
    }

    @Override
    public void onGroupRemoved(long gid) {
    }

    @Override
    public void onGroupInfoChanged(Group group, Map<String, Object> data) {
    }

    /**
     * Errors from the observed sources are dropped unless a subclass overrides this.
     */
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onMembersUpdated(long gid, List<GroupMember> members) {
    }

    @Override
    public void onMembersAdded(long gid, List<GroupMember> members) {
    }

    @Override
    public void onMembersRemoved(long gid, List<String> uris) {
    }

    @Override
    public void onMemberRemoved(long gid, String uri) {
    }

    @Override
    public void onMemberRoleChanged(long gid, List<String> uris, GroupMemberRole role) {
    }

    @Override
    public void onNameChanged(String id, String name) {
    }
}
