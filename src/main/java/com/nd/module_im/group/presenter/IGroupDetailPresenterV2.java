package com.nd.module_im.group.presenter;

import android.content.Context;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;

import rx.Observable;

/**
 * 群信息的Presenter接口
 */
public interface IGroupDetailPresenterV2 {

    /**
     * 群信息内角色处理的接口
     */
    public interface RolePresenter {

        /**
         * Sets up the view to match the member's role.
         */
        void initView();

        /**
         * Opens the group introduction, with behavior decided by the role.
         */
        void onGroupInstructionClick(Context context, long groupId);

        void onGroupNoticeClick(Context context, long groupId);

        /**
         * Whether this role may invite members to the group.
         */
        boolean isInvitable();

        void setInvitable(boolean canInvite);
    }

    /**
     * 群信息View的具体实现接口
     */
    public interface View {

        /**
         * 结束View的接口
         */
        public void closeView();

        /**
         * 弹出取消等待对话框
         *
         * @param id
         */
        public void dialogPending(int id);

        /**
         * 清除弹出对话框的等待
         */
        public void clearDialogPending();

        /**
         * 等待。直到清除等待调用
         */
        public void pending();

        /**
         * 清除等待
         */
        public void clearPending();

        /**
         * 等待。直到清除等待调用
         */
        public void pendingGetMember();

        /**
         * 清除等待
         */
        public void clearGetMemberPending();

        /**
         * 流程显示
         *
         * @param groupName 群名
         */
        public void setGroupName(String groupName);

        /**
         * 编辑群名称的使能接口
         *
         * @param ban 能否编辑
         */
        public void setEditNameEnabled(boolean ban);

        /**
         * 流程显示
         *
         * @param gid 群组Id
         */
        public void setGroupId(String gid);

        /**
         * 流程显示
         *
         * @param res 群组头像
         */
        public void setAvatar(String res);

        /**
         * 编辑群头像的使能接口
         *
         * @param ban 能否编辑
         */
        public void setEditAvatarEnabled(boolean ban);

        /**
         * 流程显示
         *
         * @param groupType 群组类型
         */
        public void setGroupTag(int groupType);

        /**
         * 流程显示。
         *
         * @param intro 群组介绍
         */
        public void setGroupIntro(String intro);

        /**
         * 获取上下文接口
         *
         * @return Context 上下文
         */
        public Context getContext();

        /**
         * 显示群公告接口
         *
         * @param notice 群公告内容
         */
        public void setGroupNotice(String notice);

        /**
         * 显示群内成员数量接口
         *
         * @param count 群内成员数量
         */
        public void setGroupMemberCount(int count);

        /**
         * 该群成员头像显示
         */
        public void setMembers(List<GroupMember> members);

        /**
         * 显示单个群成员
         *
         * @param member 群成员
         */
        public void setGroupMember(GroupMember member);

        /**
         * 设置群主的userid
         *
         * @param owner 群主的useruri
         */
        public void setOwner(String owner);

        /**
         * 流程显示
         *
         * @param role 角色
         */
        public void setAddMemberVisible(int role);

        /**
         * 设置退出按钮
         */
        public void setQuitBtn();

        /**
         * 开始添加成员
         */
        public void startAddMember(List<String> lists);

        /**
         * 置顶的恢复
         *
         * @param istop 是否置顶
         */
        void notifyTop(boolean istop);

        /**
         * 入群邀请的check事件
         */
        void reverseInviteCheck();

        /**
         * 免打扰勾选的恢复
         */
        void reverseNoDisturbCheck();

        /**
         * 群组成员的选择View的显示与关闭
         *
         * @param visibility 可见性
         */
        void setGroupAddVisible(int visibility);

        /**
         * 设置群主身份不可退群，改为解散
         */
        void setDismissBtn();

        /**
         * 设置群转让可见性
         *
         * @param visible 群转让的可见性枚举值
         */
        void setTransferVisible(int visible);

        //入群邀请设置的可见性
        void setInvitePolicyVisible(int connectLinesSettingVisible);

        /**
         * A Boolean is used, so null is a possible value besides enabled and disabled.
         */
        void setInviteJoinPolicy(Boolean isEnabled);

        /**
         * 入群邀请的可点击性
         *
         * @param canJoin 群组入群邀请是否可点击
         */
        void setJoinPolicyEnable(boolean canJoin);

        //显示入群请求策略
        void setRequestJoinPolicy(String className);

        //设置免打扰的勾选状态
        void setNoDisturbChecked(boolean isNoDisturb);

        /**
         * Shows the main content once the detail has loaded.
         */
        void setContentViewVisible();

        /**
         * 提示信息
         *
         * @param resId 提示文字的资源Id
         */
        void toast(int resId);

        /**
         * 提示信息
         *
         * @param msg 提示文字
         */
        void toast(String msg);

    }

    /**
     * 群介绍的点击事件
     */
    void onGroupInstructionClick();

    /**
     * 获取群详情
     */
    void getGroupDetail();

    /**
     * 进行群组操作的，需要做出更改流程
     */
    void onInfoChange(Map<String, Object> map);

    /**
     * 设置消息置顶
     */
    void setTop(boolean checked);

    /**
     * 设置消息免打扰
     */
    void setNoDisturb(boolean checked);

    /**
     * 群组公告的动态编辑
     */
    void onGroupNoticeClick();

    /**
     * onAddMember() 启动
     */
    void onAddMember();

    /**
     * 退出群组的流程
     */
    void quitGroup();

    /**
     * 解散群组的流程
     */
    void dismissGroup();

    /**
     * 停止Presenter请求
     */
    void destroy();

    /**
     * 删除聊天记录
     */
    void deleteAllMsg();

    /**
     * Changes who may invite others to the group.
     */
    void modifyInvitePolicy(GroupInvitePolicy policy);

    /**
     * Changes how join requests are handled.
     */
    void modifyJoinPolicy(GroupJoinRequestPolicy policy);

    /**
     * Renames the group.
     */
    void modifyName(String name);

    /**
     * Sets a new group avatar from the given uri.
     */
    void modifyAvatar(String uri);

    /**
     * 获取群成员
     *
     * @param groupId long 群组Id
     */
    void getGroupMember(long groupId, String userId);

    /**
     * 获取群全量群成员
     */
    Observable<List<GroupMember>> getAllGroupMembers();

    /**
     * 获取群部分量群成员
     */
    List<GroupMember> getPartialGroupMembers();

    /**
     * 转让群组
     *
     * @param memberId 接收群组的成员id
     */
    void transferGroup(String memberId);

}
