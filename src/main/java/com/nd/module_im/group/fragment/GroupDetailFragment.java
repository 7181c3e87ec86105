/*
 * Shows and edits one IM group's details (name, avatar, member count, owner, notice, introduction,
 * join and invite policy) and offers actions such as chatting, clearing messages, sharing files,
 * transferring ownership and quitting or dismissing. The fragment is the view for an injected
 * GroupDetailPresenter2: onCreateView asks the presenter to load group info, and the presenter
 * calls back setters such as setName, setInvitePolicy and setRole. The member list is loaded
 * separately on an IO thread and then kept current by GroupMembershipListener, which is registered
 * for group, member and name events in onCreate and removed in onDestroy. Results from the name
 * editor, image cropper and owner chooser return through onActivityResult and are passed to the
 * presenter.
 */
package com.nd.module_im.group.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.ChooseACropImageActivity;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.AppFactoryHelper;
import com.nd.module_im.chatfilelist.activity.ChatFileListActivity_Group;
import com.nd.module_im.common.activity.EditActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ErrorReporter;
import com.nd.module_im.common.utils.GroupUtils;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.common.widget.NoDisturbView;
import com.nd.module_im.group.activity.GroupDetailActivity;
import com.nd.module_im.group.activity.GroupMemberChooseActivity;
import com.nd.module_im.group.activity.GroupMemberShowActivity;
import com.nd.module_im.group.activity.GroupShowIntroductionActivity;
import com.nd.module_im.group.activity.GroupShowNoticeActivity;
import com.nd.module_im.group.activity.QrCodeShowActivity;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.adapter.MemberAvatarAdapter;
import com.nd.module_im.group.util.GroupErrorMessages;
import com.nd.module_im.group.presenter.GroupDetailPresenter2;
import com.nd.module_im.group.dagger.DaggerGroupDetailComponent;
import com.nd.module_im.group.dagger.GroupDetailModule;
import com.nd.module_im.group.widget.ActionSheetMenu;
import com.nd.module_im.group.widget.GroupDetailItem;
import com.nd.module_im.im.activity.ChatHistoryMsgActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import nd.sdp.android.im.core.IMCoreHelper;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupInvitePolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 群详情
 */
public class GroupDetailFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        GroupDetailPresenter2.GroupDetailView {

    /**
     * Used only to log whether an undecodable cropped image file was deleted.
     */
    private final static String TAG = GroupDetailFragment.class.getSimpleName();
    /**
     * Read from the "group_id" argument in onCreate; values below 1 are rejected there, so every
     * later use sees a positive id.
     */
    private long groupId;
    /**
     * Stays null when the conversation lookup fails or finds nothing; it is then passed on as-is
     * to the no-disturb switch, the file list and the chat history page.
     */
    private String conversationId;

    private GroupDetailItem nameItem;
    private NoDisturbView noDisturbView;
    private GroupDetailItem startChattingItem;
    private GroupDetailItem deleteMessageItem;
    private GroupDetailItem showMembersItem;
    private GroupDetailItem shareFileItem;
    private GroupDetailItem qrCodeItem;
    private GroupDetailItem numberItem;
    private GroupDetailItem ownerItem;
    private GroupDetailItem noticeItem;
    private GroupDetailItem introductionItem;
    private GroupDetailItem joinPolicyItem;
    private GroupDetailItem viewHistoryItem;
    private GroupDetailItem addMembersItem;
    private GroupDetailItem changeOwnerItem;
    private GridView avatarGrid;
    private TextView quitButton;
    private SwipeRefreshLayout refreshLayout;
    private SwitchCompat inviteSwitch;

    private LinearLayout inviteLayout;
    private LinearLayout avatarLayout;

    /**
     * The one blocking progress dialog currently tracked; showProgress dismisses the previous one
     * before replacing it.
     */
    private MaterialDialog dialog;
    /**
     * The running member load; loadMembers cancels the previous one before starting another, and
     * onDestroy cancels it.
     */
    private Subscription membersSubscription;
    /**
     * Rebuilt on every refreshMemberViews call from the current contents of members.
     */
    private MemberAvatarAdapter memberAdapter;
    /**
     * Looked up locally in onCreate; loadMembers reads the member rows from its database.
     */
    private Group group;
    /**
     * Guards edits of members made from group event callbacks, which can arrive off the main
     * thread; loadMembers changes the list without taking it.
     */
    Object lock = new Object();
    /**
     * Filled by Dagger in onCreate through a module built from this fragment, which lets the
     * presenter call back into the view methods below.
     */
    @Inject
    GroupDetailPresenter2 presenter;

    /**
     * Shared member list shown by the avatar grid and count row, and read when collecting URIs for
     * the add-members page; filled by loadMembers and edited by the event listener.
     */
    private List<GroupMember> members;
    /**
     * A single object registered three times: as name-change listener, group-change observer and
     * member-change observer.
     */
    private GroupMembershipListener listener;

    /**
     * True when opened from a chat page; "start chatting" then just finishes this page instead of
     * opening a new chat.
     */
    private boolean isFromChat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments().getLong returns 0 when the key is missing, so a bundle without "group_id"
        // fails the same check as an explicit 0 and throws.
        if (getArguments() == null || getArguments().getLong("group_id") < 1) {
            throw new IllegalArgumentException(getString(R.string.im_chat_wrong_group_id));
        }
        groupId = getArguments().getLong("group_id");
        loadConversation();
        isFromChat = getArguments().getBoolean("IS_FROM_CHAT", false);
        // Injection must come before the listeners are registered, because their callbacks call
        // into presenter.
        DaggerGroupDetailComponent.builder().groupDetailModule(new GroupDetailModule(this)).build().inject(this);
        listener = new GroupMembershipListener();
        members = new ArrayList<>();
        NameCache.instance.addNameChangedListener(listener);
        _IMManager.instance.getMyGroups().addGroupChangedObserver(listener);
        _IMManager.instance.getMyGroups().addGroupMemberChangedObserver(listener);
        // When the group is not found locally, the host activity is asked to finish.
        group = GroupUtils.getGroup(groupId);
        if (group == null) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redisplays the group avatar whenever the page comes back to the front, for example after
        // returning from the cropper; skipped while the view has not been inflated.
        if (avatarLayout != null) {
            AvatarManger.instance.displayAvatar(MessageEntity.GROUP, "" + groupId, (ImageView) avatarLayout.findViewById(R.id.iv_avatar), true);
        }
    }

    /**
     * Finds the group's conversation by its id as a string; any exception is printed and
     * swallowed, leaving conversationId null.
     */
    private void loadConversation() {
        try {
            IConversation conversation = _IMManager.instance.getConversationByGroup("" + groupId);
            if (conversation != null) {
                conversationId = conversation.getConversationId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.im_chat_fragment_group_detail, container, false);
        nameItem = (GroupDetailItem) root.findViewById(R.id.gdi_name);
        noDisturbView = (NoDisturbView) root.findViewById(R.id.tbNoDisturbGroup);
        startChattingItem = (GroupDetailItem) root.findViewById(R.id.gdi_start_chatting);
        deleteMessageItem = (GroupDetailItem) root.findViewById(R.id.gdi_delete_all_message);
        showMembersItem = (GroupDetailItem) root.findViewById(R.id.gdi_show_members);
        addMembersItem = (GroupDetailItem) root.findViewById(R.id.gdi_add_members);
        shareFileItem = (GroupDetailItem) root.findViewById(R.id.gdi_share_file);
        qrCodeItem = (GroupDetailItem) root.findViewById(R.id.gdi_qrcode_show);
        // The QR code row is shown only when the app configuration enables QR codes.
        qrCodeItem.setVisibility(AppFactoryHelper.isQrCodeEnabled() ? View.VISIBLE : View.GONE);
        numberItem = (GroupDetailItem) root.findViewById(R.id.gdi_number);
        ownerItem = (GroupDetailItem) root.findViewById(R.id.gdi_owner);
        changeOwnerItem = (GroupDetailItem) root.findViewById(R.id.gdi_change_owner);
        noticeItem = (GroupDetailItem) root.findViewById(R.id.gdi_notice);
        // Notice and introduction rows show no inline text; tapping them opens a separate page
        // instead.
        noticeItem.setContentTextVisib(false);
        introductionItem = (GroupDetailItem) root.findViewById(R.id.gdi_introduction);
        introductionItem.setContentTextVisib(false);
        joinPolicyItem = (GroupDetailItem) root.findViewById(R.id.gdi_join_policy);
        viewHistoryItem = (GroupDetailItem) root.findViewById(R.id.gdi_view_history_msg);
        avatarGrid = (GridView) root.findViewById(R.id.gdi_member_avatars);
        quitButton = (TextView) root.findViewById(R.id.btn_quit);
        avatarLayout = (LinearLayout) root.findViewById(R.id.rl_avatar);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.srLayout);
        inviteSwitch = (SwitchCompat) root.findViewById(R.id.scInvitePolicy);
        inviteLayout = (LinearLayout) root.findViewById(R.id.ll_invite_policy);
        // Shifts where the pull-to-refresh spinner comes to rest, using a dimension resource, so
        // it sits lower in the page.
        refreshLayout.setProgressViewOffset(false, 0, getResources().getDimensionPixelOffset(R.dimen.dimen32));
        // Both loads start only after every view field is bound, since their callbacks write to
        // those views.
        presenter.loadGroupInfo();
        loadMembers();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all three registrations of the shared listener so no group or name events reach
        // this fragment after destruction.
        _IMManager.instance.getMyGroups().removeGroupChangedObserver(listener);
        _IMManager.instance.getMyGroups().removeGroupMemberChangedObserver(listener);
        NameCache.instance.removeNameChangedListener(listener);
        presenter.release();
        membersSubscription.unsubscribe();
        noDisturbView.release();
    }

    /**
     * Wires the shared click listener and the role-dependent handlers; onRoleNone passes null here
     * to detach the shared listener from every row it covers.
     */
    private void setClickListeners(View.OnClickListener listener, GroupMemberRole role) {
        startChattingItem.setOnClickListener(listener);
        deleteMessageItem.setOnClickListener(listener);
        showMembersItem.setOnClickListener(listener);
        addMembersItem.setOnClickListener(listener);
        shareFileItem.setOnClickListener(listener);
        qrCodeItem.setOnClickListener(listener);
        quitButton.setOnClickListener(listener);
        viewHistoryItem.setOnClickListener(listener);
        changeOwnerItem.setOnClickListener(listener);
        // Binds the no-disturb switch to the conversation found in onCreate.
        noDisturbView.setConversationId(conversationId);
        // Introduction (type 0) and notice (type 1) always open, but the role decides whether the
        // opened page allows editing.
        introductionItem.setOnClickListener(new RoleClickListener(role, 0));
        noticeItem.setOnClickListener(new RoleClickListener(role, 1));

        // Only admins and owners can edit name, avatar and join policy and toggle invites; other
        // members get these click handlers cleared.
        if (role == GroupMemberRole.GroupMemberRoleAdmin || role == GroupMemberRole.GroupMemberRoleOwner) {
            nameItem.setOnClickListener(listener);
            avatarLayout.setOnClickListener(listener);
            joinPolicyItem.setOnClickListener(listener);
            inviteSwitch.setOnCheckedChangeListener(this);
        } else {
            nameItem.setOnClickListener(null);
            avatarLayout.setOnClickListener(null);
            joinPolicyItem.setOnClickListener(null);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads group info through the presenter only; the member list
                // is not reloaded here.
                presenter.loadGroupInfo();
            }
        });

        avatarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Tapping any avatar opens the full member list, whatever the position.
                GroupMemberShowActivity.start(getActivity(), groupId);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked lets all members invite, unchecked limits inviting to managers; setInvitePolicy
        // detaches this listener while syncing the switch so server values don't trigger a change
        // request.
        presenter.changeInvitePolicy(isChecked ? GroupInvitePolicy.ALL_MEMBER : GroupInvitePolicy.ONLY_MANAGER);
    }

    /**
     * Admins and owners see arrow indicators and the add-members row; only the owner sees the
     * invite-policy switch.
     */
    private void updateRoleViews(GroupMemberRole role) {
        if (role == GroupMemberRole.GroupMemberRoleOwner || role == GroupMemberRole.GroupMemberRoleAdmin) {
            nameItem.setNextTo(true);
            avatarLayout.findViewById(R.id.iv_next_to).setVisibility(View.VISIBLE);
            noticeItem.setNextTo(true);
            introductionItem.setNextTo(true);
            joinPolicyItem.setNextTo(true);
            showMembersItem.setBoundaryBottom(false);
            addMembersItem.setVisibility(View.VISIBLE);
            inviteLayout.setVisibility(role == GroupMemberRole.GroupMemberRoleOwner ? View.VISIBLE : View.GONE);
        } else {
            nameItem.setNextTo(false);
            avatarLayout.findViewById(R.id.iv_next_to).setVisibility(View.INVISIBLE);
            noticeItem.setNextTo(false);
            introductionItem.setNextTo(false);
            joinPolicyItem.setNextTo(false);
            showMembersItem.setBoundaryBottom(false);
            // For ordinary members the add-members row is hidden when the tag from setInvitePolicy
            // is true (only managers may invite); setInvitePolicy has to run before this so the
            // tag holds a Boolean.
            addMembersItem.setVisibility((Boolean) addMembersItem.getTag() ? View.GONE : View.VISIBLE);
            inviteLayout.setVisibility(View.GONE);
        }
        updateOwnerViews(role);
    }

    /**
     * Only the owner can transfer ownership, so the row is shown for that role alone.
     */
    private void updateOwnerViews(GroupMemberRole role) {
        if (role == GroupMemberRole.GroupMemberRoleOwner) {
            changeOwnerItem.setVisibility(View.VISIBLE);
        } else {
            changeOwnerItem.setVisibility(View.GONE);
        }
    }

    /**
     * The owner's button reads dismiss and everyone else's reads quit; showQuitOrDismissDialog
     * later reads this text to choose the action.
     */
    private void updateQuitText(GroupMemberRole role) {
        if (role == GroupMemberRole.GroupMemberRoleOwner) {
            quitButton.setText(getString(R.string.im_chat_dismiss_group));
        } else {
            quitButton.setText(getString(R.string.im_chat_quit_group));
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by comparing the clicked view's id with each bound row's id in turn.
        int viewId = v.getId();

        if (viewId == nameItem.getId()) {
            // Opens the editor prefilled with the current group name; the result returns under
            // request 10001 and is sent to presenter.changeName.
            EditActivity.start(this, nameItem.getLabelText(), nameItem.getContentText(), 64,
                    10001);

        } else if (viewId == avatarLayout.getId()) {
            chooseAvatar();

        } else if (viewId == startChattingItem.getId()) {
            if (isFromChat) {//来自聊天页面，则直接关闭本页面
                getActivity().finish();
            } else {
                ActivityUtil.goChatActivity(getActivity(), String.valueOf(groupId), "", "", true);
            }

        } else if (viewId == deleteMessageItem.getId()) {
            // Messages are cleared only after the user confirms the dialog; cancelling does
            // nothing.
            new MaterialDialog.Builder(getActivity()).title(R.string.im_chat_hint).content(R.string.im_chat_confirm_clear)

                    .negativeText(R.string.im_chat_cancel).positiveText(R.string.im_chat_determine).callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);

                    presenter.clearMessages();
                }
            }).show();

        } else if (viewId == showMembersItem.getId()) {
            GroupMemberShowActivity.start(getActivity(), groupId);

        } else if (viewId == shareFileItem.getId()) {
            ChatFileListActivity_Group.start(getActivity(), groupId, conversationId);

        } else if (viewId == joinPolicyItem.getId()) {
            showJoinPolicyMenu();

        } else if (viewId == quitButton.getId()) {
            showQuitOrDismissDialog();

        } else if (viewId == viewHistoryItem.getId()) {
            openChatHistory();

        } else if (viewId == qrCodeItem.getId()) {
            QrCodeShowActivity.start(getActivity(), new GroupDetailActivity.GroupAction(groupId, nameItem.getContentText()));

        } else if (viewId == addMembersItem.getId()) {
            // Collects the URIs of the members currently loaded and hands them to the selection
            // page together with an action bound to this group.
            ArrayList<String> uids = new ArrayList<>();
            if (members != null && members.size() > 0) {
                for (int i = 0; i < members.size(); i++) {
                    uids.add(members.get(i).getUri());
                }
            }
            SelectMemberActivity.start(getActivity(), uids, new SelectMemberActivity.AddMemberAction(groupId));
        } else if (viewId == changeOwnerItem.getId()) {
            // The chosen member comes back under request 10107 and is passed to
            // presenter.transferOwner.
            GroupMemberChooseActivity.startForResult(this, this.groupId, 10107, 12);
        }
    }

    private void refreshMemberViews() {
        // Count text is the list size followed by the people suffix, e.g. 12 members gives "12人".
        showMembersItem.setContentText(String.format("%d%s", members.size(), "人"));
        // Must run on the main thread; listener callbacks reach it through runOnUiThread.
        memberAdapter = new MemberAvatarAdapter(getActivity(), members);
        avatarGrid.setAdapter(memberAdapter);
    }

    private void openChatHistory() {
        // Reports a usage event before opening the history page.
        EventAspect.triggerEvent("IM_group_set_2", "聊天记录");
        ChatHistoryMsgActivity.start(getActivity(), conversationId);
    }

    /**
     * Opens an action sheet whose item order must match the switch below: position 0 grants
     * automatically, 1 needs admin approval, 2 rejects; cancel or an outside touch changes
     * nothing.
     */
    private void showJoinPolicyMenu() {
        View focusView = getActivity().getCurrentFocus();
        ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.im_ChatActionSheetStyleIOS7);
        ActionSheetMenu menuView = new ActionSheetMenu(wrapper, focusView);
        menuView.setCancelButtonTitle(getString(R.string.im_chat_cancel));
        menuView.addItems(getString(R.string.im_chat_agree_to_join), getString(R.string.im_chat_administrator_grant), getString(R.string.im_chat_reject_request));
        menuView.setItemClickListener(new ActionSheetMenu.ActionSheetItemListener() {
            @Override
            public void onItemClick(int itemPosition) {
                switch (itemPosition) {
                    case 0:
                        presenter.changeJoinPolicy(GroupJoinRequestPolicy.AUTOMATIC_GRANT);
                        break;
                    case 1:
                        presenter.changeJoinPolicy(GroupJoinRequestPolicy.MANUAL_GRANT);
                        break;
                    case 2:
                        presenter.changeJoinPolicy(GroupJoinRequestPolicy.AUTOMATIC_REJECT);
                        break;
                }
            }
        });
        menuView.setCancelableOnTouchOutside(true);
        menuView.showMenu();
    }

    private void chooseAvatar() {
        // The cropped image comes back under request 10106.
        ChooseACropImageActivity.start(getActivity(), 10106);
    }

    private void showQuitOrDismissDialog() {
        // Chooses quit versus dismiss from the button text set by updateQuitText; any text other
        // than the quit string leads to the dismiss path.
        boolean isQuit = quitButton.getText().equals(getString(R.string.im_chat_quit_group));
        final int titleResource;
        final Action0 determineCallback;
        if (isQuit) {
            titleResource = R.string.im_chat_sure_to_quit_group;
            determineCallback = new Action0() {
                @Override
                public void call() {
                    presenter.quitGroup();
                }
            };

        } else {
            titleResource = R.string.im_chat_sure_to_dismiss_group;
            determineCallback = new Action0() {
                @Override
                public void call() {
                    presenter.dismissGroup();
                }
            };
        }

        new MaterialDialog.Builder(getActivity()).title(R.string.im_chat_hint).content(titleResource)
                .negativeText(R.string.im_chat_cancel).positiveText(R.string.im_chat_determine).callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

                // Runs the chosen quit or dismiss action only on the positive button.
                determineCallback.call();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            /*
             * 输入群名
             */
            case 10001:
                // The edited name arrives in the "data" extra.
                presenter.changeName(data.getExtras().getString("data"));
                break;

            case 10106:
                String cropPath = data.getStringExtra("crop_image_path");
                File file = new File(cropPath);
                // A missing crop file is ignored; the decode only checks that the file is a
                // readable image.
                if (file.exists()) {
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // An undecodable file is deleted and the avatar is not changed.
                    if (null == bm) {
                        boolean delete = file.delete();
                        Log.d(TAG, String.valueOf(delete));
                    } else {
                        // Only the path is sent to the presenter; the decoded bitmap is no longer
                        // needed and is recycled right away.
                        presenter.changeAvatar(file.getAbsolutePath());
                        bm.recycle();
                    }
                }
                break;
            case 10107:
                Bundle bundle = data.getExtras();
                // Ownership is transferred only when the chooser returned a member URI.
                if (bundle.containsKey("RESULT_KEY_UID")) {
                    String uri = bundle.getString("RESULT_KEY_UID");
                    presenter.transferOwner(uri);
                }
                break;
        }
    }

    @Override
    public void setName(String name) {
        nameItem.setContentText(name);
    }

    @Override
    public void setNumber(String number) {
        numberItem.setContentText(number);
    }

    @Override
    public void refreshAvatar() {
        AvatarManger.instance.displayAvatar(MessageEntity.GROUP, "" + groupId, (ImageView) avatarLayout.findViewById(R.id.iv_avatar), true);
    }

    @Override
    public void setOwner(String ownerUri) {
        ownerItem.setContentText(NameCache.instance.getName(getActivity(), ownerUri));
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public void showLoading(String hint) {
        // Uses the swipe spinner instead of a dialog; the hint text is not shown.
        hideLoading();
        if (refreshLayout != null)
            refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    @Override
    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void setInvitePolicy(boolean onlyManager) {
        // Detaches the listener while setting the switch so the programmatic change does not send
        // a policy update back through onCheckedChanged.
        inviteSwitch.setOnCheckedChangeListener(null);
        inviteSwitch.setChecked(!onlyManager);
        // Stored as a Boolean tag that updateRoleViews reads for ordinary members.
        addMembersItem.setTag(onlyManager);
        inviteSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void showProgress(String string) {
        dismissDialog();
        // Indeterminate, non-cancelable and not auto-dismissed, so it stays until dismissDialog or
        // the next showProgress.
        dialog = new MaterialDialog.Builder(getActivity())
                .progress(true, 0)
                .cancelable(false)
                .autoDismiss(false)
                .content(string)
                .show();
    }

    @Override
    public void showError(String error) {
        ToastUtils2.show(getActivity(), error);
    }

    @Override
    public void closeView() {
        Activity activity = getActivity();
        // Skips when the fragment is detached or the activity is already finishing.
        if (activity != null && !activity.isFinishing())
            activity.finish();
    }

    @Override
    public void setRole(GroupMemberRole role) {
        // Wires handlers first, then adjusts row visibility, then sets the quit or dismiss label.
        setClickListeners(this, role);
        updateRoleViews(role);
        updateQuitText(role);
    }

    @Override
    public void onRoleNone() {
        // Passing the owner role makes setClickListeners take its admin branch, so name, avatar
        // and join-policy clicks are cleared, the invite switch stays wired, and introduction and
        // notice still open in editable mode.
        setClickListeners(null, GroupMemberRole.GroupMemberRoleOwner);
    }

    @Override
    public void setJoinPolicy(String policy) {
        joinPolicyItem.setContentText(policy);
    }

    /**
     * Cancels any earlier load, then on an IO thread clears members, refreshes them from the
     * server when a network is available, and reads all members from the local database; the
     * result is drawn on the main thread.
     */
    private void loadMembers() {
        if (membersSubscription != null)
            membersSubscription.unsubscribe();
        membersSubscription = Observable.create(new Observable.OnSubscribe<List<GroupMember>>() {
            @Override
            public void call(Subscriber<? super List<GroupMember>> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (members == null) {
                        members = new ArrayList<>();
                    }
                    members.clear();

                    try {
                        List<GroupMember> tempGroupMemberList;
                        if (NetWorkUtils.isNetworkAvaiable(getActivity())) {
                            _IMManager.instance.getMyGroups().updateGroupMember(groupId);
                        }
                        tempGroupMemberList = group.getMembersAllFromDb();
                        members.addAll(tempGroupMemberList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure is reported to the subscriber, which shows a toast instead of
                        // the list.
                        subscriber.onError(e);
                    }
                    subscriber.onNext(members);
                    subscriber.onCompleted();
                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<GroupMember>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Maps the error to a readable message, falling back to the generic member-load
                // failure string.
                String message = GroupErrorMessages.messageFor(e, R.string.im_chat_get_members_in_the_group_failed);
                ToastUtils2.show(getActivity(), message);
            }

            @Override
            public void onNext(List<GroupMember> contactList) {
                // The argument is the same shared list, so the view is refreshed from members
                // directly.
                refreshMemberViews();
            }
        });
    }

// ------------- inner classes -------------

    /**
     * 监听群成员变化的监听器
     */
    class GroupMembershipListener extends GroupEventListener {

        @Override
        public void onGroupUpdated(long gid) {
            super.onGroupUpdated(gid);

            // Forwarded for any group id; the presenter decides whether it concerns this group.
            presenter.onGroupUpdated();
        }

        @Override
        public void onGroupInfoChanged(Group group, Map<String, Object> data) {
            super.onGroupInfoChanged(group, data);

            if (group.getGid() == groupId) {
                // Only changes to this group's info are forwarded.
                presenter.onGroupInfoChanged(data);
            }
        }

        @Override
        public void onMemberRoleChanged(long gid, List<String> uris, nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole role) {
            super.onMemberRoleChanged(gid, uris, role);
            if (gid == groupId) {
                presenter.onMemberRoleChanged(uris, role);

            }
        }

        @Override
        public void onNameChanged(String id, String name) {
            super.onNameChanged(id, name);
            // Only acts when the changed id equals the text currently shown in the owner row; the
            // new name is then set on the main thread.
            if (id.equals(ownerItem.getContentText())) {
                Observable.just(name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<String>() {
                            @Override
                            public void call(String name) {
                                setOwnerName(name);
                            }

                            private void setOwnerName(String name) {
                                ownerItem.setContentText(name);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                logError(throwable);
                            }

                            private void logError(Throwable throwable) {
                                ErrorReporter.report(throwable);
                            }
                        });
            }
        }

        @Override
        public void onMembersUpdated(long gid, List<GroupMember> groupMembers) {
            if (gid == groupId) {
                synchronized (lock) {
                    // Replaces the whole list under the lock, then redraws on the UI thread.
                    members.clear();
                    members.addAll(groupMembers);
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshMemberViews();
                    }
                });
            }
        }

        @Override
        public void onMembersRemoved(long gId, List<String> uris) {
            super.onMembersRemoved(gId, uris);
            if (gId == groupId) {
                synchronized (lock) {
                    // Removal runs under the lock so it cannot interleave with other event edits
                    // of members.
                    removeMembers(gId, uris);
                }
            }
        }

        @Override
        public void onMemberRemoved(long gid, String uri) {
            super.onMemberRemoved(gid, uri);
            if (gid == groupId) {
                synchronized (lock) {
                    if (members != null) {
                        for (int i = 0; i < members.size(); i++) {
                            // Removes only the first entry with the matching URI.
                            if (members.get(i).getUri().equals(uri)) {
                                members.remove(i);
                                break;
                            }
                        }
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMemberViews();
                        }
                    });
                }
            }
        }

        @Override
        public void onMembersAdded(long gId, List<GroupMember> groupMembers) {
            super.onMembersAdded(gId, groupMembers);
            synchronized (lock) {
                if (gId == groupId) {
                    // Drops incoming members whose URI is already present, editing the passed list
                    // in place; e.g. existing [a] and incoming [a, b] appends only b.
                    Iterator<GroupMember> iterator = groupMembers.iterator();
                    while (iterator.hasNext()) {
                        GroupMember member = iterator.next();
                        for (GroupMember member1 : members) {
                            if (member1.getUri().equals(member.getUri())) {
                                iterator.remove();
                            }
                        }
                    }
                    members.addAll(groupMembers);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshMemberViews();
                        }
                    });
                }
            }
        }

        public void removeMembers(long gId, List<String> uris) {

            // If the current user is among the removed URIs, the host activity is asked to finish.
            if (uris.contains(IMCoreHelper.getCurrentUri())) {
                getActivity().finish();
            }
            if (members != null) {
                // For each removed URI, deletes the first member with that URI; URIs not in the
                // list are skipped.
                for (int n = 0; n < uris.size(); n++) {
                    for (int i = 0; i < members.size(); i++) {
                        if (members.get(i).getUri().equals(uris.get(n))) {
                            members.remove(i);
                            break;
                        }
                    }
                }
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMemberViews();
                }
            });
        }
    }

    /**
     * Opens the introduction (type 0) or notice (any other type) page, allowing edits only when
     * the role captured at wiring time is admin or owner.
     */
    private class RoleClickListener implements View.OnClickListener {
        private GroupMemberRole role;
        private int type;   //0-简介，其它-公告

        public RoleClickListener(GroupMemberRole role, int type) {
            this.role = role;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (type == 0) {
                GroupShowIntroductionActivity.start(
                        getActivity(),
                        groupId,
                        role == GroupMemberRole.GroupMemberRoleAdmin ||
                                role == GroupMemberRole.GroupMemberRoleOwner);
            } else {
                GroupShowNoticeActivity.start(
                        getActivity(),
                        groupId,
                        role == GroupMemberRole.GroupMemberRoleAdmin ||
                                role == GroupMemberRole.GroupMemberRoleOwner);
            }
        }
    }
}
