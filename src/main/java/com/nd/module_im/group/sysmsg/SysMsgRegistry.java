/*
 * Singleton that maps group system-message command strings to the presenter classes that render
 * them, then hands the whole map to DataCenter. registerAll fills the map through six topic
 * helpers and only then registers it, so nothing reaches DataCenter before that call. All 21 keys
 * are distinct across the helpers, so the order in which the helpers run does not change the final
 * map.
 */
package com.nd.module_im.group.sysmsg;

import com.nd.module_im.data.DataCenter;
import com.nd.module_im.group.sysmsg.presenter.grade.GradeDownPresenter;
import com.nd.module_im.group.sysmsg.presenter.grade.GradeUpPresenter;
import com.nd.module_im.group.sysmsg.presenter.info.GroupCreatedPresenter;
import com.nd.module_im.group.sysmsg.presenter.info.GroupDismissedPresenter;
import com.nd.module_im.group.sysmsg.presenter.info.GroupInfoChangedPresenter;
import com.nd.module_im.group.sysmsg.presenter.invite.InviteAcceptedPresenter;
import com.nd.module_im.group.sysmsg.presenter.invite.InvitePresenter;
import com.nd.module_im.group.sysmsg.presenter.invite.InviteRefusedPresenter;
import com.nd.module_im.group.sysmsg.presenter.member.MemberAddedPresenter;
import com.nd.module_im.group.sysmsg.presenter.member.MemberDeletedNotifyPresenter;
import com.nd.module_im.group.sysmsg.presenter.member.MemberDeletedPresenter;
import com.nd.module_im.group.sysmsg.presenter.member.MemberExitNotifyPresenter;
import com.nd.module_im.group.sysmsg.presenter.member.MemberExitPresenter;
import com.nd.module_im.group.sysmsg.presenter.request.RequestAcceptedPresenter;
import com.nd.module_im.group.sysmsg.presenter.request.RequestPresenter;
import com.nd.module_im.group.sysmsg.presenter.request.RequestRefusedPresenter;
import com.nd.module_im.group.sysmsg.presenter.role.MemberGradeChangedPresenter;
import com.nd.module_im.group.sysmsg.presenter.role.MemberRoleChangedPresenter;
import com.nd.module_im.group.sysmsg.presenter.role.RoleNameChangedPresenter;
import com.nd.module_im.group.sysmsg.presenter.role.RolePermChangedPresenter;
import com.nd.module_im.group.sysmsg.presenter.role.RoleResetPresenter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class SysMsgRegistry {

    private static SysMsgRegistry instance = new SysMsgRegistry();

    public static SysMsgRegistry getInstance() {
        return instance;
    }

    private SysMsgRegistry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Instance field initializers run before the constructor body, so this map exists as soon as
     * the static instance is built, even though it is declared after the constructor. The map is
     * never cleared, so calling registerAll again puts the same 21 entries and registers the same
     * map again.
     */
    private Map<String, Class> classMap = new HashMap<>();

    public void registerAll() {
        //群消息：3个
        registerGroupCreateMessages();

        //群等级，2个
        registerGradeMessages();

        //群角色，5个
        registerRoleMessages();

        //邀请进群，3个
        registerInviteMessages();

        //审核，3个
        registerRequestMessages();

        //群成员，5个
        registerMemberMessages();

        // Registration happens once per call, after all 21 command-to-presenter entries have been
        // put into the map.
        DataCenter.getInstance().registerMessageClasses(classMap);
    }

    /**
     * Group lifecycle commands: creation, info change, and the dismissal notice.
     */
    private void registerGroupCreateMessages() {
        classMap.put("GRP_CREATED", GroupCreatedPresenter.class);
        classMap.put("GRP_INFO_CHANGED",GroupInfoChangedPresenter.class);
        classMap.put("NTF_GRP_DISMISSED",GroupDismissedPresenter.class);
    }

    /**
     * Each plain GRP_MB_ command and its NTF_ notice counterpart map to separate presenters, so
     * deletion and exit each have two entries.
     */
    private void registerMemberMessages() {
        // 群成员加入
        classMap.put("GRP_MB_ADDED",MemberAddedPresenter.class);
        // 群成员删除
        classMap.put("GRP_MB_DELETED", MemberDeletedPresenter.class);
        // 群成员退出
        classMap.put("GRP_MB_EXIT",MemberExitPresenter.class);
        // 群成员删除通知
        classMap.put("NTF_GRP_MB_DELETED", MemberDeletedNotifyPresenter.class);
        // 群成员退出通知
        classMap.put("NTF_GRP_MB_EXIT", MemberExitNotifyPresenter.class);
    }

    /**
     * Invitation commands, all NTF_-prefixed: the invite itself and its accepted and refused
     * outcomes.
     */
    private void registerInviteMessages() {
        classMap.put("NTF_GRP_INVITE",InvitePresenter.class);
        classMap.put("NTF_GRP_INVITE_ACCEPTED",InviteAcceptedPresenter.class);
        classMap.put("NTF_GRP_INVITE_REFUSED",InviteRefusedPresenter.class);
    }

    /**
     * Exactly two grade commands, one for each direction.
     */
    private void registerGradeMessages() {
        //群等级提升
        classMap.put("GRP_GRADE_UP",GradeUpPresenter.class);
        //群等级下降
        classMap.put("GRP_GRADE_DOWN",GradeDownPresenter.class);
    }

    /**
     * The first three keys concern the role definitions, and the last two concern a single
     * member's role or grade.
     */
    private void registerRoleMessages() {
        //群角色重置
        classMap.put("GRP_ROLE_RESET",RoleResetPresenter.class);
        //群角色名称修改
        classMap.put("GRP_ROLE_NAME_CHANGED",RoleNameChangedPresenter.class);
        //群角色权限设置
        classMap.put("GRP_ROLE_PERM_CHANGED",RolePermChangedPresenter.class);
        //群成员角色修改
        classMap.put("GRP_MB_ROLE_CHANGED",MemberRoleChangedPresenter.class);
        //群成员等级修改
        classMap.put("GRP_MB_GRD_CHANGED",MemberGradeChangedPresenter.class);
    }

    /**
     * Join-request review commands, all NTF_-prefixed, each with its own presenter.
     */
    private void registerRequestMessages() {
        //管理员拒绝用户加群申请
        classMap.put("NTF_GRP_REQUEST_REFUSED",RequestRefusedPresenter.class);
        //管理员同意用户加群申请
        classMap.put("NTF_GRP_REQUEST_ACCEPTED",RequestAcceptedPresenter.class);
        //管理员审核进群请求
        classMap.put("NTF_GRP_REQUEST",RequestPresenter.class);
    }

}
