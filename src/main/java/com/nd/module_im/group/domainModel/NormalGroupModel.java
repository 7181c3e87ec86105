package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.group.setting.activity.impl.GroupSettingNormalActivity;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

public class NormalGroupModel extends BaseGroupModel implements IGroupModel {
    public NormalGroupModel(Group group) {
        super(group);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterSettingUI(Context context) {
        // Both entry points open the normal-group settings activity with only the group's id, so
        // mGroup must be non-null.
        GroupSettingNormalActivity.start(context, mGroup.getGid());
    }

    @Override
    public void enterSettingUIForResult(Activity activity) {
        // This variant starts the activity from the given activity for a result rather than
        // plainly.
        GroupSettingNormalActivity.startForResult(activity, mGroup.getGid());
    }
}
