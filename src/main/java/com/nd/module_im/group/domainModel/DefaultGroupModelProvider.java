/*
 * Looks the gid up among the locally stored groups and wraps the group in a model chosen by its
 * tag; any tag other than department or recommended gives NormalGroupModel.
 */
package com.nd.module_im.group.domainModel;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * The models of the user's groups: the group's tag picks a normal, department or recommended
 * model; null for a group the user does not have.
 */
public class DefaultGroupModelProvider implements IGroupModelProvider {

    @Override
    public IGroupModel getModel(long gid) {
        Group group = MyGroups.getInstance().getLocalGroupByGid(gid);
        if (group == null) {
            // No local group means no model, so callers must handle null.
            return null;
        }
        switch (GroupTag.getTag(group.getTag())) {
            case DEPARTMENT:
                return new DepartmentGroupModel(group);
            case RECOMMEND:
                return new RecommendGroupModel(group);
            default:
                return new NormalGroupModel(group);
        }
    }
}
