/*
 * Shows one related-group entry, either a join request or a group invitation, with the operator's
 * avatar and name, the note, and deny/approve buttons that matter only while the entry is pending.
 * It is launched through start() with a RelatedGroup parcelable, binds and fills its views, then
 * creates a presenter that handles approval and user clicks and reports back through the pending
 * and toast callbacks. While it is alive it observes related-group changes from the IM manager. A
 * change to the same group either re-renders the screen or, when the flag is no longer a request
 * or invite, closes it, and deleting that group also closes it.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.commonResource.activity.BaseHeaderActivity;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.presenter.impl.GroupAssistancePresenter;
import com.nd.module_im.group.presenter.GroupAssistanceContract;

import nd.sdp.android.im.contact.group.local_model.RelatedGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupFlag;
import nd.sdp.android.im.sdk.group.enumConst.RelatedGroupStatus;
import nd.sdp.android.im.sdk.group.IRelatedGroupObserver;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 小助手，群详情
 */
public class GroupAssistanceDetailActivity extends BaseHeaderActivity implements View.OnClickListener, NameCache.NameChangeListener, GroupAssistanceContract.GroupAssistanceView, IRelatedGroupObserver {

    /**
     * Extras key under which start() stores the RelatedGroup and onCreate reads it back.
     */
    public static final String KEY_RELATED_GROUP = "key_related_group";

    private LinearLayout mLlUser;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvAction;
    private TextView mTvNote;
    private Button mBtnDeny;
    private Button mBtnApprove;

    private RelatedGroup mRelatedGroup;

    private LoadingDialog mLoadingDialog;

    private GroupAssistanceContract mPresenter;

    public static void start(Context pContext, RelatedGroup pRelatedGroup) {
        // A null context or group fails fast with IllegalArgumentException instead of launching a
        // screen with nothing to show.
        if (pContext == null || pRelatedGroup == null) {
            throw new IllegalArgumentException();
        }

        Intent starter = new Intent(pContext, GroupAssistanceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RELATED_GROUP, pRelatedGroup);

        starter.putExtras(bundle);

        pContext.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_chat_activity_group_assistance_detail);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mRelatedGroup = (RelatedGroup) getIntent().getExtras().getParcelable(KEY_RELATED_GROUP);
        }
        // Without the parcelable in the extras, creation aborts with IllegalArgumentException,
        // because every later step reads mRelatedGroup.
        if (mRelatedGroup == null) {
            throw new IllegalArgumentException();
        }

        // The order matters: views are bound first, then filled from mRelatedGroup, then given
        // click listeners.
        initComponent();
        initComponentValue();
        initEvent();

        mPresenter = new GroupAssistancePresenter(this, mRelatedGroup);

        // Paired with the removal in onDestroy so the manager stops calling back into a destroyed
        // activity.
        _IMManager.instance.getMyGroups().addIRelatedGroupObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.release();
            // Nulling the field lets the check above skip the release if onDestroy is reached
            // again.
            mPresenter = null;
        }

        _IMManager.instance.getMyGroups().removeIRelatedGroupObserver(this);
    }

    @Override
    protected void initComponent() {
        super.initComponent();

        mIvHeaderBack.setVisibility(View.VISIBLE);

        mLlUser = (LinearLayout) findViewById(R.id.ll_user);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvAction = (TextView) findViewById(R.id.tv_action);
        mTvNote = (TextView) findViewById(R.id.tv_note);
        mBtnDeny = (Button) findViewById(R.id.btn_deny);
        mBtnApprove = (Button) findViewById(R.id.btn_approve);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();

        setTitle(getString(R.string.im_chat_group_assistance_detail));

        // The avatar and the name below are both keyed by the operator id, not by the group.
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mRelatedGroup.getOperator(), mIvAvatar, true);

        mTvName.setText(NameCache.instance.getName(this, mRelatedGroup.getOperator()));

        // A null note becomes an empty string so the formatted text never shows "null".
        String note = mRelatedGroup.getNote() == null ? "" : mRelatedGroup.getNote();
        mTvNote.setText(getString(R.string.im_chat_group_assistance_note, note));

        // A join request formats the group name into its string, while an invitation appends the
        // name to a prefix; any other flag leaves the action text as it was.
        if (mRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.JoinRequest) {
            mTvAction.setText(getString(R.string.im_chat_group_assistance_join_request, mRelatedGroup.getGroupName()));
        } else if (mRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.GroupInvited) {
            mTvAction.setText(getString(R.string.im_chat_group_assistance_invite_to_join) + mRelatedGroup.getGroupName());
        }

        // This method only ever hides the buttons, so once a re-render sees a non-pending status
        // they stay hidden.
        if (mRelatedGroup.getRelatedGroupStatus() != RelatedGroupStatus.PENDING) {
            mBtnDeny.setVisibility(View.GONE);
            mBtnApprove.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLlUser.setOnClickListener(this);
        mBtnApprove.setOnClickListener(this);
        mBtnDeny.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base header's own clicks, such as back, are still
        // handled.
        super.onClick(v);
        int id = v.getId();//视图id

        if (id == mLlUser.getId()) {
            mPresenter.onUserClick();
        } else if (id == mBtnApprove.getId()) {
            mPresenter.handleRequest(true);
        } else if (id == mBtnDeny.getId()) {
            mPresenter.handleRequest(false);
        }
    }

    @Override
    public void onNameChanged(String id, String newName) {
        // The group id is compared in its decimal string form, so group 1001 matches id "1001". id
        // must be non-null.
        if (id.equals(String.valueOf(mRelatedGroup.getGroupId())) || id.equals(mRelatedGroup.getOperator())) {
            initComponentValue();
        }
    }

    @Override
    public void clearPending() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
            mLoadingDialog = null;
        }
    }

    public void pending(String pHint, boolean pCancelable) {
        // Any earlier dialog is cleared before a new one is shown, so repeated calls never stack
        // dialogs.
        clearPending();

        mLoadingDialog = new LoadingDialog(this, pHint);
        mLoadingDialog.setCancelable(pCancelable);
        mLoadingDialog.show();
    }

    @Override
    public void toast(String pMessage) {
        Toast.makeText(this, pMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pending(@StringRes int pHint, boolean pCancelable) {
        pending(getString(pHint), pCancelable);
    }

    @Override
    public void toast(@StringRes int pMessage) {
        toast(getString(pMessage));
    }

    @Override
    public void onLoadListSuccess() {

    }

    @Override
    public void onLoadListFailed(Throwable pE) {

    }

    public void onRelatedGroupChange(RelatedGroup pRelatedGroup) {
        // Both change callbacks, for regular and aid related groups, funnel into
        // relatedGroupChange.
        relatedGroupChange(pRelatedGroup);
    }

    public void onAddAidRelatedGroup(RelatedGroup pRelatedGroup) {

    }

    public void onAdd(RelatedGroup pRelatedGroup) {

    }

    @Override
    public void onDelete(long pGroupId) {
        // Only a deletion of the group shown here closes the screen, after a toast explains why.
        if (pGroupId == mRelatedGroup.getGroupId()) {
            Toast.makeText(this, R.string.im_chat_group_assistance_related_group_be_deleted, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onAidRelatedGroupChange(RelatedGroup pRelatedGroup) {
        relatedGroupChange(pRelatedGroup);
    }

    /**
     * A null group and any other group are ignored. For the same group, a JoinRequest or
     * GroupInvited flag replaces the stored entry and re-renders it, while any other flag closes
     * the screen.
     */
    private void relatedGroupChange(RelatedGroup pRelatedGroup) {
        if (pRelatedGroup == null) {
            return;
        }
        if (pRelatedGroup.getGroupId() == mRelatedGroup.getGroupId()) {
            if (pRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.JoinRequest || pRelatedGroup.getRelatedGroupFlag() == RelatedGroupFlag.GroupInvited) {
                mRelatedGroup = pRelatedGroup;
                initComponentValue();
            } else {
                finish();
            }
        }
    }

    @Override
    public Context getContext() {
        // Hands the activity itself to the presenter as its Context.
        return this;
    }

    @Override
    public RelatedGroup getRelatedGroup() {
        return mRelatedGroup;
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
