/*
 * Configures the group detail view for a group admin and opens the notice and introduction screens
 * for that role. The admin can add members, change the join policy and edit the avatar and name,
 * and gets a quit button, but sees neither the ownership transfer nor the invite policy entry.
 * Invitation rights are fixed to true, so setInvitable has no effect.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

public class AdminRolePresenter implements IGroupDetailPresenterV2.RolePresenter {
    private final IGroupDetailPresenterV2.View mView;

    public AdminRolePresenter(IGroupDetailPresenterV2.View view) {
        mView = view;
    }

    @Override
    public void initView() {
        mView.setTransferVisible(View.GONE);
        mView.setInvitePolicyVisible(View.GONE);
        mView.setAddMemberVisible(View.VISIBLE);
        mView.setJoinPolicyEnable(true);
        mView.setQuitBtn();
        mView.setEditAvatarEnabled(true);
        mView.setEditNameEnabled(true);
        // The group ad entry shows only when both the group ad and the app list features are
        // enabled; if either one is off, it is hidden.
        if (!IMComConfig.isGroupAdAvailable() || !IMComConfig.isAppListAvailable()) {
            mView.setGroupAddVisible(View.GONE);
        } else {
            mView.setGroupAddVisible(View.VISIBLE);
        }
    }

    @Override
    public void onGroupNoticeClick(Context context,long groupId) {
        GroupShowNoticeActivity.start(context, groupId, true);
    }

    @Override
    public void onGroupInstructionClick(Context context,long groupId) {
        GroupShowIntroductionActivity.start(context, groupId, true);
    }

    @Override
    public void setInvitable(boolean invitable) {
        //管理员不需要进行权限判定
    }

    @Override
    public boolean isInvitable() {
        return true;
    }
}
