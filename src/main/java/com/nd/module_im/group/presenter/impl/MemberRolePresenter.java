/*
 * Configures the group detail view for an ordinary member: all editing controls are disabled, the
 * quit button is shown, and the add-member entry depends on an invitation flag held here. The
 * notice and introduction screens open with false, where the admin and owner roles pass true.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;
import android.view.View;

import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.presenter.IGroupDetailPresenterV2;

public class MemberRolePresenter implements IGroupDetailPresenterV2.RolePresenter {
    private final IGroupDetailPresenterV2.View mView;
    /**
     * Starts false, so a member cannot invite until setInvitable says otherwise; initView reads
     * this flag, so set it before initView for the add-member entry to match.
     */
    private boolean mInvitable = false;

    public MemberRolePresenter(IGroupDetailPresenterV2.View view) {
        mView = view;
    }

    @Override
    public void initView() {
        mView.setTransferVisible(View.GONE);
        mView.setInvitePolicyVisible(View.GONE);
        mView.setJoinPolicyEnable(false);
        mView.setQuitBtn();
        mView.setEditAvatarEnabled(false);
        mView.setEditNameEnabled(false);
        mView.setAddMemberVisible(mInvitable ? View.VISIBLE : View.GONE);
        mView.setGroupAddVisible(View.GONE);
    }

    @Override
    public void onGroupNoticeClick(Context context,long groupId) {
        GroupShowNoticeActivity.start(context, groupId, false);
    }

    @Override
    public void onGroupInstructionClick(Context context,long groupId) {
        GroupShowIntroductionActivity.start(context, groupId, false);
    }

    @Override
    public void setInvitable(boolean invitable) {
        mInvitable = invitable;
    }

    @Override
    public boolean isInvitable() {
        return mInvitable;
    }
}
