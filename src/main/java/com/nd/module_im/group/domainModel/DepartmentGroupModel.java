/*
 * Group model whose settings screens are the department-group settings activity. Both entry points
 * pass only the group's id: one starts the activity from any context, the other from an activity
 * for a result. The group must be non-null here, since its gid is read.
 */
package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.group.setting.activity.impl.GroupSettingDepartmentActivity;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

public class DepartmentGroupModel extends BaseGroupModel implements IGroupModel {
    public DepartmentGroupModel(Group group) {
        super(group);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterSettingUI(Context context) {
        GroupSettingDepartmentActivity.start(context, mGroup.getGid());
    }

    @Override
    public void enterSettingUIForResult(Activity activity) {
        GroupSettingDepartmentActivity.startForResult(activity, mGroup.getGid());
    }
}
