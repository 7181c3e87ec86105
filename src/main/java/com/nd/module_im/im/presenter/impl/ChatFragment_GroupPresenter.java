/*
 * Drives a group chat screen. It resolves the group and its conversation, listens to group and
 * member changes through the shared group manager, and feeds the view with the title, receipt
 * counts, @-mention tips, bottom menu entries and level info. onViewAttached must run first,
 * because it stores the view and registers both observers; onDestroy unsubscribes the four held
 * subscriptions and removes those observers. initConversation fills mContactId, mConversation, the
 * group-type flags and mRoleID, which later steps read: the bottom menu checks isRecommendGroup,
 * and file sending looks up the role by mRoleID. Several lookups run on RxJava background
 * schedulers and deliver their results on the Android main thread.
 */
package com.nd.module_im.im.presenter.impl;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_GroupDetail;
import com.nd.module_im.common.activity_skin.ActivitySkinHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.setting.activity.GroupSettingActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_GroupPresenter;
import com.nd.module_im.im.util.ImMessageUtils;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.IChatBottomFactory;
import com.nd.module_im.viewInterface.chat.bottomMenu.VideoConferenceHandler;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.UploadManagerFactory;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.level.db.GroupLevelInfo;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.AtMeInfo;
import nd.sdp.android.im.sdk.im.conversation.GroupReceiptSummary;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Adds group-only behaviour on top of CommonChatFragmentPresenter: role-checked file sending,
 * read-receipt counts, @-mention tips, group-change handling and a group zone menu item.
 */
public class ChatFragment_GroupPresenter extends CommonChatFragmentPresenter implements IChatFragment_GroupPresenter {

    /**
     * The same view the base class receives, narrowed to the group view interface in
     * onViewAttached; it is null until then.
     */
    protected IChatFragment_GroupPresenter.IView mView;
    /**
     * Set from the group tag in initConversation; it stays false when the group cannot be found
     * locally.
     */
    protected boolean isDepartmentGroup = false;
    /**
     * Also set from the group tag, so it can never be true together with isDepartmentGroup; when
     * true, getMenus leaves out timed messages and the dynamic button.
     */
    protected boolean isRecommendGroup = false;
    /**
     * Copied from the local group in initConversation and replaced when the current user's role
     * changes; sendMessage and isSupportTimeMsgUploadFile pass it to getRoleByIdObservable.
     */
    protected int mRoleID;//群聊角色ID
    //消息回执订阅
    protected Subscription mSummarySubscription;
    /**
     * Non-null while a member load is running, which makes loadGroupMember skip new requests; the
     * subscriber resets it to null on completion or error.
     */
    protected Subscription mLoadGroupMemberSub;
    /**
     * getUpgradeLevelInfo unsubscribes any earlier request held here before it starts a new one,
     * so only the latest result reaches the view.
     */
    protected Subscription mGetUpgradeLevelInfoSub;
    /**
     * Kept only so that onDestroy can cancel the role request.
     */
    protected Subscription mInitGroupRoleSub;

    @Override
    protected int getBottomFunctionType() {
        // Fixed type code 2, the same value getMenus passes to enableDynamic.
        return 2;
    }

    @Override
    protected DynamicFunction.DynamicClickListener getDynButtonClick() {
        // Returns a new handler on each call.
        return new VideoConferenceHandler();
    }

    /**
     * Registered in onViewAttached and removed in onDestroy. Each callback compares the group ID
     * as a string with mContactId, so group 1024 matches only when mContactId is "1024".
     */
    IGroupChangedObserver  groupChangedObserver = new IGroupChangedObserver() {
        @Override
        public void onCreateGroup(Group group) {

        }

        @Override
        public void onAddGroup(Group group) {

        }

        @Override
        public void onRemoveGroup(long l) {
            // mContactId may still be null before initConversation, so the null check comes before
            // equals.
            if (mContactId != null && mContactId.equals(String.valueOf(l))) {
                // Assumes the host activity implements ChatFragment.ChatUIInterface; any other
                // activity makes this cast throw.
                ChatFragment.ChatUIInterface activity = ((ChatFragment.ChatUIInterface) mView.getHostActivity());
                activity.onChatError();
            }
        }

        @Override
        public void onJoinGroupAccept(Group group) {

        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> map) {
            if (mContactId != null && mContactId.equals(String.valueOf(group.getGid()))) {
                // The title is reset only when the name has really changed; toChatUsername is what
                // getChatNameString builds the title from.
                if (!group.getGroupName().equals(toChatUsername)) {
                    toChatUsername = group.getGroupName();
                    mView.getTvTitle().setText(getChatNameString());
                }
            }
        }

        @Override
        public void onGroupLevelChanged(Group group) {
            if(mContactId != null && mContactId.equals(String.valueOf(group.getGid()))){
                // Fetches the level info again so the view shows the group's new level.
                getUpgradeLevelInfo();
            }
        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {

        }

        @Override
        public void onGroupListInit() {
            // After the group list loads, a missing group means this chat's group is gone, so the
            // chat is closed with an error. Long.parseLong throws if mContactId is null or not
            // numeric.
            Group group = ContactSdkUtil.getGroupByGid(Long.parseLong(mContactId));
            if (group == null) {
                // The error callback is posted through runOnUiThread so the activity runs it on
                // the main thread.
                mView.getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatFragment.ChatUIInterface activity = ((ChatFragment.ChatUIInterface) mView.getHostActivity());
                        activity.onChatError();
                    }
                });
            }
        }
    };

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        // The base class gets the view first; the narrowed copy is kept here.
        super.onViewAttached(view);
        // Rejects a view that does not implement the group view interface before the cast below.
        ParamUtils.checkInstanceOf(view, IChatFragment_GroupPresenter.IView.class, "ChatFragment_GroupPresenter should bind IChatFragment_GroupPresenter.IView.");
        this.mView = (IChatFragment_GroupPresenter.IView) view;
        // Both observers are removed again in onDestroy, so attach and destroy must come in pairs.
        _IMManager.instance.getMyGroups().addGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(mGroupMemberChangedObserverAdapter);
    }

    @Override
    public void onDestroy() {
        // Each held subscription is cancelled if it exists; fields already reset to null by their
        // own subscribers are skipped.
        super.onDestroy();
        if(mSummarySubscription!=null){
            mSummarySubscription.unsubscribe();
        }
        if(mLoadGroupMemberSub != null){
            mLoadGroupMemberSub.unsubscribe();
        }
        if(mGetUpgradeLevelInfoSub != null){
            mGetUpgradeLevelInfoSub.unsubscribe();
        }
        if(mInitGroupRoleSub != null){
            mInitGroupRoleSub.unsubscribe();
        }
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(groupChangedObserver);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(mGroupMemberChangedObserverAdapter);
    }

    @Override
    public void initConversation(String conversationId) {
        Group currentGroup = null;
        // A non-empty contact ID decides the group. The conversation ID is used to find the group
        // only when the contact ID is empty, and in that case it also fills mContactId.
        if (!TextUtils.isEmpty(mContactId)) {
            long gid = Long.parseLong(mContactId);
            currentGroup = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid);
        }else if (!TextUtils.isEmpty(conversationId)) {
            currentGroup = _IMManager.instance.getMyGroups().getGroupByConversationId(conversationId);
            if (currentGroup != null) {
                mContactId = "" + currentGroup.getGid();
            }
        }
        // 群聊用conversation中conversationId创建
        mConversation = _IMManager.instance.getConversation(conversationId);
        // Falls back to looking the conversation up by group ID with the GROUP entity type.
        if (mConversation == null && !TextUtils.isEmpty(mContactId)) {
            mConversation = _IMManager.instance.getConversation(mContactId, EntityGroupType.GROUP);
        }
        // Without a conversation the method stops after a toast, and afterInitConversation is not
        // run.
        if (mConversation == null) {
            ToastUtils.display(mView.getHostActivity(), "init group conversation failed");
            return;
        }
        // If the conversation exists but the group is not local, the flags and role keep their
        // defaults and afterInitConversation is skipped; the same toast is shown.
        if (currentGroup != null) {
            isDepartmentGroup = GroupTag.getTag(currentGroup.getTag()) == GroupTag.DEPARTMENT;
            isRecommendGroup = GroupTag.getTag(currentGroup.getTag()) == GroupTag.RECOMMEND;
            mRoleID = currentGroup.getRoleID();
            afterInitConversation();
        }else {
            ToastUtils.display(mView.getHostActivity(), "init group conversation failed");
        }
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        // The bottom functions are refreshed first; a valid listener extension then hides the
        // whole bottom input area.
        mView.refreshBottomFunction(mConversation);
        IConversationExt_Listener listener = mConversation.getExtraInfo(IConversationExt_Listener.class);
        if (listener != null && listener.isValid()) {
            mView.getBottomView().setVisibility(View.GONE);
        }
        //--------------------@OPERATE--------------------
        IConversationExt_At extInfo = mConversation.getExtraInfo(IConversationExt_At.class);
        // When there is no @ extension, null is passed so the view still gets its tip operator set
        // up.
        if (extInfo != null) {
            mView.initTipOperator(extInfo.getAtMsgList());
        } else {
            mView.initTipOperator(null);
        }
        // The chat name is fetched only when it is not already known.
        if (TextUtils.isEmpty(toChatUsername)) {
            getChatName();
        }
    }

    @Override
    public void doReceiveMessage(List<IChatFragmentPresenter.MessageOperation> receivedMsgs) {
        super.doReceiveMessage(receivedMsgs);
        for (IChatFragmentPresenter.MessageOperation messageOperation : receivedMsgs) {
            ((IConversation_GRP) mConversation).queryMessageReceiptSummary(messageOperation.message);
        }
    }

    @Override
    public void doRecallMessage(ISDPMessage recallMessages) {
        super.doRecallMessage(recallMessages);
        if (mView.getTipOperator() != null && mView.getTipOperator() instanceof ChatFragment_Group.AtTipOperator) {
            List<AtMeInfo> atMsgList = ((ChatFragment_Group.AtTipOperator) mView.getTipOperator()).getAtMsgList();
            if (atMsgList != null) {
                AtMeInfo atMeInfo = new AtMeInfo();
                atMeInfo.setMessageId(recallMessages.getMsgId());
                atMeInfo.setSenderUid(recallMessages.getSender());
                atMsgList.remove(atMeInfo);
                ((ChatFragment_Group.AtTipOperator) mView.getTipOperator()).setTvTip(atMsgList);
            }
        }

    }

    @Override
    public void afterGetMessages() {
        super.afterGetMessages();
        if (mConversation != null) {
            if (mSummarySubscription != null) {
                if (!mSummarySubscription.isUnsubscribed()) {
                    return;
                }
            }
            // Requests summaries for the loaded messages, then switches to the conversation's
            // summary stream. Each emitted batch is mapped on the io scheduler to the messages
            // whose receipt changed, and the matching rows are refreshed on the main thread.
            mSummarySubscription = ((IConversation_GRP) mConversation).getConvMsgReceiptSummary(mSdpMessages)
                    .flatMap(new Func1<Void, Observable<List<GroupReceiptSummary>>>() {
                        @Override
                        public Observable<List<GroupReceiptSummary>> call(Void aVoid) {
                            return ((IConversation_GRP) mConversation).getReceiptSummaryObservable();
                        }
                    })
                    .map(new Func1<List<GroupReceiptSummary>, List<ISDPMessage>>() {
                        @Override
                        public List<ISDPMessage> call(List<GroupReceiptSummary> groupReceiptSummaries) {
                            return getUpdateReadExtMessages(groupReceiptSummaries, mSdpMessages);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<List<ISDPMessage>>() {
                        @Override
                        public void call(List<ISDPMessage> isdpMessages) {
                            for (ISDPMessage isdpMessage : isdpMessages) {
                                // The adapter row is the list index plus one; for example, the
                                // message at index 0 is adapter row 1. The "update" payload asks
                                // for a partial rebind.
                                int indexOf = mSdpMessages.indexOf(isdpMessage);

                                if (indexOf > -1) {
                                    mView.getAdapter().notifyItemChanged(indexOf + 1, "update");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Works over a copy of the current list. Only messages with an @ header that has a non-null
     * user list are considered; when a summary has the same msgId, the "receipt" extra is replaced
     * with its unread count as a string (3 becomes "3") and the message is collected. A message
     * matched by several summaries is collected once for each.
     */
    private List<ISDPMessage> getUpdateReadExtMessages(List<GroupReceiptSummary> groupReceiptSummaries, List<ISDPMessage> currentSDPMessages) {
        List<ISDPMessage> messageList = new ArrayList<>();
        if (groupReceiptSummaries != null && groupReceiptSummaries.size() > 0) {
            List<ISDPMessage> sdpMessages = new ArrayList<>(currentSDPMessages);
            for (ISDPMessage sdpMessage : sdpMessages) {
                MessageHeader_At messageHeader_at = sdpMessage.getHeader(MessageHeader_At.class);
                if (messageHeader_at != null && messageHeader_at.getAtUids() != null) {
                    for (int i = 0; i < groupReceiptSummaries.size(); i++) {
                        GroupReceiptSummary groupReceiptSummary = groupReceiptSummaries.get(i);
                        if (sdpMessage.getMsgId() == groupReceiptSummary.msgId) {
                            sdpMessage.removeExtraValue("receipt", false);
                            sdpMessage.addExtValue("receipt", String.valueOf(groupReceiptSummary.unreadCount), false);
                            messageList.add(sdpMessage);
                        }
                    }
                }
            }
        }
        return messageList;
    }

    @Override
    public void showForbiddenString() {
        // Short toast with the group-forbidden text.
        Toast.makeText(mView.getHostActivity(), mView.getHostActivity().getString(R.string.im_chat_forbidden_group), Toast
                .LENGTH_SHORT).show();
    }

    @Override
    public IChatBottomFactory getBottomMenusFactory() {
        // The menu list is built again on each call, so a change to isRecommendGroup shows up the
        // next time the menus are built.
        return new IChatBottomFactory() {
            @NonNull
            @Override
            public List<IBottomFunction> getMenus(@NonNull IConversation conversation) {
                BottomMenuBuilder builder = new BottomMenuBuilder()
                        .enableSmallVideo()
                        .enableCamera(mView.getBottomView().getCameraAction())
                        .enablePhoto()
                        .enableFile()
                        .enableWriting()
                        .enableScrawl()
                        .enableNetDisk(conversation)
                        .enableCollection();
                // Recommend groups get no timed-message entry; both checks use the same flag.
                if (!isRecommendGroup) {
                    // isSupportTimeMsgUploadFile may make a blocking role fetch on the calling
                    // thread when the role is not cached locally.
                    builder.enableTimingMsg(conversation, false, isSupportTimeMsgUploadFile());
                }
                if(!isRecommendGroup){
                    // The type 2 and the handler match getBottomFunctionType and
                    // getDynButtonClick.
                    builder.enableDynamic(2, conversation, new VideoConferenceHandler());
                }
                return builder.build();
            }
        };
    }

    /**
     * Non-file messages are sent at once. File messages go out only after the current role is
     * fetched and allows group file upload. If the fetch fails, the message is not sent and the
     * user is told.
     */
    @Override
    public void sendMessage(ISDPMessage sdpMessage) {
        if (!(sdpMessage instanceof IFileMessage)) {
            super.sendMessage(sdpMessage);
        } else {
            // The role is fetched again for each file message, using the current group ID and
            // mRoleID.
            GroupRoleManager.INSTANCE.getRoleByIdObservable(mView.getHostActivity(), mContactId, mRoleID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RoleInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_not_up_file);
                        }

                        @Override
                        public void onNext(RoleInfo roleInfo) {
                            // A null role counts as not allowed.
                            if (roleInfo != null && roleInfo.isAllowUploadGroupFile()) {
                                // Calls the base sendMessage directly, so the message is not
                                // checked again here.
                                ChatFragment_GroupPresenter.super.sendMessage(sdpMessage);
                            } else {
                                ToastUtils.display(mView.getHostActivity(), R.string.im_chat_not_up_file);
                            }
                        }
                    });
        }
    }

    @Override
    public boolean isValidUploadPath(String filePath) {
        boolean b = false;
        if (UploadManagerFactory.INSTANCE.getUploadManager(mConversation.getConversationId()).getUploadInfo(filePath) != null) {
            File file = new File(filePath);
            ToastUtils.display(mView.getHostActivity(), mView.getHostActivity().getString(R.string.im_chat_canot_upload_same_filename, file.getName()));
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public boolean isSupportLift() {
        return true;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.GROUP;
    }

    /**
     * 实体类型是否允许发送时间消息和上传文件
     *
     * @return true-允许，false-不允许
     */
    private boolean isSupportTimeMsgUploadFile() {
        // Checks in order: an empty ID gives false, a missing local group gives false, a locally
        // known role decides, and only otherwise the role is fetched.
        if (TextUtils.isEmpty(mContactId)) {
            return false;
        }
        Group group = MyGroups.getInstance().getLocalGroupByGid(StringUtils.getLong(mContactId));
        if (group == null) {
            return false;
        }
        RoleInfo info = group.getMyRoleInfo();
        //本地中根据ID获取角色为空时，重新请求
        if (info != null) {
            return info.isAllowUploadGroupFile();
        }
        try {
            // toBlocking().first() blocks until the role arrives; a failure or an empty result
            // throws, is caught and printed, and info stays null, which means not allowed.
            info = GroupRoleManager.INSTANCE.getRoleByIdObservable(mView.getHostActivity(), mContactId, mRoleID).toBlocking().first();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info == null ? false : info.isAllowUploadGroupFile();
    }

    @Override
    public void gotoDetail() {
        // Logs the settings event before opening the settings page for the numeric group ID.
        EventAspect.triggerEvent("IM_group_talk_news", "群组设置");
        GroupSettingActivity.start(mView.getHostActivity(), Long.parseLong(mContactId));
    }

    /**
     * 特殊处理---不需要显示的消条--返回true
     */
    @Override
    public boolean specialProcess(ISDPMessage message) {
        // Control messages are never shown; all others are left to normal display.
        if (message instanceof IControlMessage) {
            return true;
        }
        return false;
    }


    @Override
    public void loadGroupMember() {
        // Skips the call while an earlier load is still running.
        if (mLoadGroupMemberSub == null) {
            mLoadGroupMemberSub = Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        // Parsing inside the try sends a bad contact ID to onError instead of
                        // throwing.
                        long groupId = Long.parseLong(mContactId);
                        Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(groupId);
                        if (group == null) {
                            // Falls back from the local cache to getGroup when the local lookup
                            // finds nothing.
                            group = _IMManager.instance.getMyGroups().getGroup(groupId);
                        }
                        if (group != null) {
                            // Members are refreshed only when the network is available, but the
                            // load still completes when offline.
                            if (NetWorkUtils.isNetworkAvaiable(mView.getHostActivity())) {
                                _IMManager.instance.getMyGroups().updateGroupMember(group.getGid());
                            }
                            subscriber.onCompleted();
                        }
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    // Clearing the field lets the next call start a fresh load.
                    mLoadGroupMemberSub = null;
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    mLoadGroupMemberSub = null;
                }

                @Override
                public void onNext(Object o) {

                }
            });
        }
    }

    @Override
    public void initGroupRole() {
        // Does nothing when the group ID is unknown.
        if (!TextUtils.isEmpty(mContactId)) {
            // The role result is ignored and no scheduler operators are applied here; errors are
            // only printed.
            mInitGroupRoleSub = GroupRoleManager.INSTANCE.getRoleByIdObservable(mView.getHostActivity(), mContactId, mRoleID)
                    .subscribe(new Subscriber<RoleInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(RoleInfo roleInfo) {

                        }
                    });
        }
    }

    /**
     * Watches role changes so mRoleID follows the current user's role in this group.
     */
    private GroupMemberChangedObserverAdapter mGroupMemberChangedObserverAdapter = new GroupMemberChangedObserverAdapter() {
        @Override
        public void onGroupMemberRoleChange(long gid, List<String> toChangeGroupMemberIds, RoleInfo newRole) {
            // Unlike the group observer, this one has no null check and calls equals on mContactId
            // directly.
            if (mContactId.equals(String.valueOf(gid))) {
                boolean flag = false;
                for (String id : toChangeGroupMemberIds) {
                    // Stops at the first ID that matches the current user.
                    if (id.equals(ImMessageUtils.getCurrentUserId2())) {
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    // Later role lookups use the new role's ID.
                    mRoleID = newRole.getId();
                }
            }
        }
    };

    /**
     * 增加群空间菜单项<br/>
     * 注意:只有取得的组件地址非空的情况下才生成菜单项<br/>
     */
    private void addGroupZoneMenu(Menu menu) {
        // The menu item is added only when AppFactory accepts the group space URL.
        final String url = CompPage_GroupDetail.getGroupSpaceUrl(mContactId);
        // 仅在取得的组件地址非空的情况下才生成菜单项
        if (AppFactory.instance().urlAvailable(url)) {
            MenuItem item = menu.add(0, 0, 0, R.string.im_chat_group_zone);
            Drawable drawable;
            // Falls back to the bundled icon when the skin gives no drawable.
            drawable = ActivitySkinHelper.getSkinDrawable(mView.getHostActivity(), R.drawable.general_top_icon_zone);
            // 皮肤资原取得失败则使用默认资源
            if (drawable != null) {
                item.setIcon(drawable);
            } else {
                item.setIcon(R.drawable.general_top_icon_zone);
            }
            // Keeps the item always visible in the action bar.
            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    AppFactory.instance().goPage(mView.getHostActivity().getApplicationContext(), url);
                    // Opens the page with the application context and returns false, so the click
                    // is not marked as consumed.
                    return false;
                }
            });
        }
    }

    @Override
    public void addGroupZoneMenuItem(final Menu menu) {
        // Reads the group from the contact cache and adds the zone item unless the group is a
        // recommend group; a null group still gets the item. The subscription joins the base
        // class's composite subscription.
        mCompositeSubscription.add(ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.GROUP).get(getContactId()).map(new Func1<CacheValue<Group>, Group>() {
            @Override
            public Group call(CacheValue<Group> groupCacheValue) {
                return groupCacheValue.second;
            }
        }).subscribe(new Subscriber<Group>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Group group) {
                if (group == null || group.getTag() != GroupTag.RECOMMEND.getValue())
                    addGroupZoneMenu(menu);
            }
        }));
    }

    @Override
    public void setGetNameSubNull() {
        // Clears the name subscription field held by the base class.
        this.mGetNameSub = null;
    }

    @Override
    public void getUpgradeLevelInfo() {
        // Cancels any earlier level request so that only the newest one updates the view.
        if(mGetUpgradeLevelInfoSub != null){
            mGetUpgradeLevelInfoSub.unsubscribe();
        }
        mGetUpgradeLevelInfoSub = Observable.create(new Observable.OnSubscribe<Group>() {
            @Override
            public void call(Subscriber<? super Group> subscriber) {
                // Loads the local group for the current ID on the io scheduler.
                subscriber.onNext(_IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(mContactId)));
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Group, Observable<Pair<Group, GroupLevelInfo>>>() {
            @Override
            public Observable<Pair<Group, GroupLevelInfo>> call(final Group group) {
                // Pairs the group with its level info so the view receives both together.
                return group.getUpgradeLevelInfo().map(new Func1<GroupLevelInfo, Pair<Group, GroupLevelInfo>>() {
                    @Override
                    public Pair<Group, GroupLevelInfo> call(GroupLevelInfo groupLevelInfo) {
                        return Pair.create(group, groupLevelInfo);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Group, GroupLevelInfo>>() {
            @Override
            public void onCompleted() {
                mGetUpgradeLevelInfoSub = null;
            }

            @Override
            public void onError(Throwable e) {
                mGetUpgradeLevelInfoSub = null;
            }

            @Override
            public void onNext(Pair<Group, GroupLevelInfo> groupLevelInfoPair) {
                // The view is updated only when level info is present.
                if (groupLevelInfoPair.second != null) {
                    mView.onGroupLevelChange(groupLevelInfoPair.first, groupLevelInfoPair.second);
                }
            }
        });
    }
}
