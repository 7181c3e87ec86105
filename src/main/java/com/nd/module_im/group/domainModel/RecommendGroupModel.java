/*
 * Group model whose settings screens are the recommended-group settings activity. Both entry
 * points pass only the group's id: one starts the activity from any context, the other from an
 * activity for a result. The group must be non-null here, since its gid is read.
 */
package com.nd.module_im.group.domainModel;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.group.setting.activity.impl.GroupSettingRecommendActivity;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.group.Group;

public class RecommendGroupModel extends BaseGroupModel implements IGroupModel {
    public RecommendGroupModel(Group group) {
        super(group);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void enterSettingUI(Context context) {
        GroupSettingRecommendActivity.start(context, mGroup.getGid());
    }

    @Override
    public void enterSettingUIForResult(Activity activity) {
        GroupSettingRecommendActivity.startForResult(activity, mGroup.getGid());
    }
}
