/*
 * Configures the group detail view for the group owner, who gets the widest set of controls:
 * ownership transfer, adding members, join and invite policies, avatar and name editing, and a
 * dismiss button in place of quit. The notice and introduction screens open with true, and
 * invitation rights are fixed to true.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

/**
 * 群主的权限控制类
 */
public class OwnerRolePresenter implements IGroupDetailPresenterV2.RolePresenter {
    private final IGroupDetailPresenterV2.View mView;

    public OwnerRolePresenter(IGroupDetailPresenterV2.View view) {
        mView = view;
    }


    @Override
    public void initView() {
        mView.setTransferVisible(View.VISIBLE);
        mView.setAddMemberVisible(View.VISIBLE);
        //群主可以进行设置群入群的审核面板
        mView.setJoinPolicyEnable(true);
        //群主可以设置是否允许群成员邀请好友
        mView.setInvitePolicyVisible(View.VISIBLE);
        //群主有解散按钮
        mView.setDismissBtn();
        //群主可以修改群组头像
        mView.setEditAvatarEnabled(true);
        mView.setEditNameEnabled(true);
        // Unlike the admin role, the group ad entry depends only on the group ad feature and not
        // also on the app list feature.
        if (!IMComConfig.isGroupAdAvailable()) {
            mView.setGroupAddVisible(View.GONE);
        } else {
            mView.setGroupAddVisible(View.VISIBLE);
        }
    }

    /**
     * 点击群公告时
     */
    @Override
    public void onGroupNoticeClick(Context context,long groupId) {
        GroupShowNoticeActivity.start(context, groupId, true);
    }

    /**
     * 点击群介绍时
     */
    @Override
    public void onGroupInstructionClick(Context context,long groupId) {
        GroupShowIntroductionActivity.start(context, groupId, true);
    }

    /**
     * Left empty because isInvitable always answers true for the owner.
     */
    @Override
    public void setInvitable(boolean invitable) {
        //群主不需要进行权限判定
    }

    @Override
    public boolean isInvitable() {
        return true;
    }
}
