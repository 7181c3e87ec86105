/*
 * Shows a form for creating a group with a name, an introduction, a join policy and an optional
 * burn-after-reading switch, then creates it through the IM SDK with the members passed in at
 * start. The toolbar's confirm item calls onCreateGroup, which trims the fields, resolves the
 * policy from the radio group and rejects an empty name before calling createGroup. createGroup
 * makes the SDK call on an io thread, then on the main thread either sets RESULT_OK, finishes and
 * opens the new group's chat, or shows a failure toast and keeps the form open. Name,
 * introduction, policy and created group live in fields so that onSaveInstanceState and onCreate
 * can carry them across recreation.
 */
package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.ExtendSwitchCompat;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 创建群组页面
 */
public class CreateGroupActivity extends BaseIMCompatActivity {

    private static final String TAG = "CreateGroupActivity";

    /**
     * Sentinel returned by validateInput when the input passes; any other return value is the
     * error message that gets toasted.
     */
    private static final String VALIDATE_INPUT_TRUE = "validate_input_true";
    public static final String SKEY_CREATED_GROUP = "created_group";
    public static final String SKEY_GROUP_NAME = "group_name";
    public static final String SKEY_GROUP_INTRODUCTION = "group_introduction";
    public static final String SKEY_GROUP_PRIVACY = "group_privacy";

    public static final int REQUEST_CODE_ADD_DISCUSSION_MEMBER = 10001;
    /**
     * Extra key under which start stores the member list that createGroup later reads back from
     * the launching intent.
     */
    private static final String PARAM_MEMBERS = "members";

    /**
     * Kept so onDestroy can unsubscribe from a creation that is still running when the screen goes
     * away.
     */
    private Subscription mInviteSubscription;
    private EditText mEtGroupName;
    private EditText mEtGroupIntroduction;
    private RadioGroup mRgMemberValidate;
    private RadioButton mRbMemberValidateAllowedToJoinGroup;
    private RadioButton mRbMemberValidateNeedValidationToJoinTheGroup;
    private RadioButton mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup;
    private Toolbar mToolbar;
    private ExtendSwitchCompat mEscBurnMsgGroup;
    private RelativeLayout mRlBurnMsgGroup;

    /**
     * Written by the background creation task and read by onActivityResult and
     * onSaveInstanceState.
     */
    private Group pCreatedGroup;
    private String mGroupName;
    private String mGroupIntroduction;
    /**
     * Also the fallback result of getGroupPrivacy, which keeps the previous value when no radio
     * button id matches.
     */
    private GroupJoinRequestPolicy mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_create_group);
        initView();
        initEvent();
        // 恢复数据
        if (savedInstanceState != null) {
            // These resets are overwritten by the reads below; a key skipped by
            // onSaveInstanceState because its value was empty reads back as null.
            mGroupName = "";
            mGroupIntroduction = "";
            mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;

            pCreatedGroup = savedInstanceState.getParcelable(SKEY_CREATED_GROUP);
            mGroupName = savedInstanceState.getString(SKEY_GROUP_NAME);
            mGroupIntroduction = savedInstanceState.getString(SKEY_GROUP_INTRODUCTION);
            mGroupPrivacy = savedInstanceState.getParcelable(SKEY_GROUP_PRIVACY);

            mEtGroupName.setText(mGroupName);
            mEtGroupIntroduction.setText(mGroupIntroduction);

            // The automatic-grant button is checked first so any policy the switch does not handle
            // falls back to it; MANUAL_GRANT and AUTOMATIC_REJECT then override it.
            int rbMemberValidateId = R.id.member_validate_allowed_to_join_group;
            // Runs after initEvent, so changing the checked button here also fires the analytics
            // listener.
            mRgMemberValidate.check(rbMemberValidateId);

            switch (mGroupPrivacy) {
                case MANUAL_GRANT:// 手动批准
                    mRgMemberValidate.check(R.id.member_validate_need_validation_to_join_the_group);
                    break;

                case AUTOMATIC_REJECT:// 拒绝加入
                    mRgMemberValidate.check(R.id.member_validate_do_not_allow_anyone_to_join_the_group);
                    break;

                default:
                    break;
            }
        }
    }

    private void initView() {
        // set hint text
        TextInputLayout textInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        textInputLayout.setHint(getString(R.string.im_chat_groupname));

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEtGroupName = (EditText) findViewById(R.id.group_name);
        // Caps the typed name at 64 characters; the introduction field has no length filter.
        mEtGroupName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        mEtGroupIntroduction = (EditText) findViewById(R.id.group_introduction);
        mRgMemberValidate = (RadioGroup) findViewById(R.id.member_validate);

        mRbMemberValidateAllowedToJoinGroup =
            (RadioButton) findViewById(R.id.member_validate_allowed_to_join_group);
        mRbMemberValidateNeedValidationToJoinTheGroup =
            (RadioButton) findViewById(R.id.member_validate_need_validation_to_join_the_group);
        mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup =
            (RadioButton) findViewById(R.id.member_validate_do_not_allow_anyone_to_join_the_group);

        mEscBurnMsgGroup = (ExtendSwitchCompat) findViewById(R.id.tb_burn_msg_group);
        mRlBurnMsgGroup = (RelativeLayout) findViewById(R.id.rl_burn_msg_group);
        // The burn row only hides the control; createGroup still reads the switch, whose checked
        // state then decides the message policy.
        if (IMComConfig.isSupportBurnMsgGroup()) {
            mRlBurnMsgGroup.setVisibility(View.VISIBLE);
        } else {
            mRlBurnMsgGroup.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    private void initEvent() {
        // Each change of join policy reports an "IM_group_start" event whose label depends on the
        // checked id; any id other than the first two gets the third label.
        mRgMemberValidate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.member_validate_allowed_to_join_group) {
                    EventAspect.triggerEvent("IM_group_start", "\u5141\u8bb8\u4efb\u4f55\u4eba");
                } else if (checkedId == R.id.member_validate_need_validation_to_join_the_group) {
                    EventAspect.triggerEvent("IM_group_start", "\u9700\u8981\u9a8c\u8bc1");
                } else {
                    EventAspect.triggerEvent("IM_group_start", "\u4e0d\u5141\u8bb8\u4efb\u4f55\u4eba");
                }
            }
        });
    }

    /**
     * 点击完成按钮时调用
     */
    private void onCreateGroup() {

        // Reported on every confirm tap, before validation, so failed attempts are counted too.
        EventAspect.triggerEvent("IM_group_start", "\u5b8c\u6210");

        // Trimming first means a name made only of spaces is treated as empty by validateInput.
        mGroupName = mEtGroupName.getText().toString().trim();
        mGroupIntroduction = mEtGroupIntroduction.getText().toString().trim();
        // Stored in fields because the background task in createGroup reads name, introduction and
        // policy from them rather than from parameters.
        mGroupPrivacy = getGroupPrivacy();

        String validateResult = validateInput(mGroupName, mGroupIntroduction);

        if (validateResult.equals(VALIDATE_INPUT_TRUE)) {
            Logger.d(TAG, "群名称：" + mGroupName + " 群介绍：" + mGroupIntroduction + " 群策略：" + mGroupPrivacy);
            createGroup();
        } else {
            Toast.makeText(CreateGroupActivity.this, validateResult, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 创建群组
     */
    private void createGroup() {
        // Non-cancelable indeterminate dialog that blocks the form until the success or error
        // handler dismisses it.
        final MaterialDialog createGroupProgressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .cancelable(false)
                .progressIndeterminateStyle(false)
                .content(R.string.im_chat_create_group)
                .show();
        mInviteSubscription = Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                try {
                        // Cleared first so a failed attempt does not leave a group from an earlier
                        // attempt in the field.
                        pCreatedGroup = null;
                        // The list put in by start; CreateGroupAction only calls start with a
                        // non-null, non-empty list.
                        ArrayList<String> members =
                            getIntent().getStringArrayListExtra(PARAM_MEMBERS);
                        // 开启阅后即焚时使用 Burn 消息策略
                        GroupMsgPolicy groupMsgPolicy = GroupMsgPolicy.Normal;
                        if (mEscBurnMsgGroup.isChecked()) {
                            groupMsgPolicy = GroupMsgPolicy.Burn;
                        }
                        // Synchronous SDK call returning the group, which is why the work is
                        // subscribed on Schedulers.io() and observed on the main thread.
                        pCreatedGroup = _IMManager.instance.getMyGroups().createGroup(mGroupName,
                                        mGroupIntroduction, mGroupPrivacy, members, groupMsgPolicy);
                        // A null group or one with an empty name counts as failure and reaches the
                        // error handler with the generic failure string.
                        if (pCreatedGroup == null || TextUtils.isEmpty(pCreatedGroup.getGroupName())) {
                            subscriber.onError(new Throwable(CreateGroupActivity.this.getString(R.string.im_chat_created_group_failed)));
                            return;
                        }
                    // Only the group id is emitted; the success handler turns it into the chat
                    // target.
                    subscriber.onNext(pCreatedGroup.getGid());
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long gid) {
                // Tells the caller that started this screen for a result that a group was created.
                setResult(RESULT_OK);
                createGroupProgressDialog.dismiss();
                Toast.makeText(CreateGroupActivity.this,
                    getResources().getString(R.string.im_chat_created_group_successfully),
                    Toast.LENGTH_SHORT).show();

                setResult(RESULT_OK);
                // Finishing before opening the chat so that leaving the chat does not land back on
                // this form.
                finish();
                ActivityUtil.goChatActivity(CreateGroupActivity.this, String.valueOf(gid), "", "", true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error path leaves the activity open so the user can edit and retry;
                // GroupExceptionUtil supplies the message with the failure string as its fallback.
                createGroupProgressDialog.dismiss();
                Toast.makeText(CreateGroupActivity.this, GroupExceptionUtil
                        .getExceptionMessage(throwable, R.string.im_chat_created_group_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only non-null or non-empty values are stored; onCreate then reads missing keys as null.
        if (pCreatedGroup != null) {
            outState.putParcelable(SKEY_CREATED_GROUP, pCreatedGroup);
        }
        if (mGroupName != null && mGroupName.length() > 0) {
            outState.putString(SKEY_GROUP_NAME, mGroupName);
        }
        if (mGroupIntroduction != null && mGroupIntroduction.length() > 0) {
            outState.putString(SKEY_GROUP_INTRODUCTION, mGroupIntroduction);
        }
        if (mGroupPrivacy != null) {
            outState.putParcelable(SKEY_GROUP_PRIVACY, mGroupPrivacy);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this request code, whatever its result code, opens the created group's
        // chat and closes this screen, so pCreatedGroup must already be set.
        if (requestCode == REQUEST_CODE_ADD_DISCUSSION_MEMBER) {
            ActivityUtil.goChatActivity(this, String.valueOf(pCreatedGroup.getGid()), "", "", true);
            finish();
        }

    }

    /**
     * 获取群组策略
     * @return GroupJoinRequestPolicy
     */
    private GroupJoinRequestPolicy getGroupPrivacy() {

        // Returns -1 when nothing is checked, in which case no branch matches and the field keeps
        // its previous value.
        int rbMemberValidateId = mRgMemberValidate.getCheckedRadioButtonId();

        if (rbMemberValidateId == mRbMemberValidateAllowedToJoinGroup.getId()) {
            mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_GRANT;
        } else if (rbMemberValidateId == mRbMemberValidateNeedValidationToJoinTheGroup.getId()) {
            mGroupPrivacy = GroupJoinRequestPolicy.MANUAL_GRANT;
        } else if (rbMemberValidateId == mRbMemberValidateDoNotAllowAnyoneToJoinTheGroup.getId()) {
            mGroupPrivacy = GroupJoinRequestPolicy.AUTOMATIC_REJECT;
        }

        return mGroupPrivacy;
    }

    /**
     * 校验输入的字符串
     * @param groupName groupName
     * @param groupIntroduction groupIntroduction
     * @return String
     */
    private String validateInput(String groupName, String groupIntroduction) {
        String result = VALIDATE_INPUT_TRUE;

        // Only emptiness is checked; the introduction is accepted as is, including empty.
        boolean isEmptyName = TextUtils.isEmpty(groupName);
        if (isEmptyName) {
            result = getResources().getString(R.string.im_chat_group_name_not_allow_be_empty);
        }
        return result;
    }

    /**
     * 用来开启此activity
     */
    public static void start(Activity context, ArrayList<String> pUris, int requestCode) {
        // Members travel as a string list extra under PARAM_MEMBERS, and the caller receives the
        // outcome through its onActivityResult with the given request code.
        Intent starter = new Intent(context, CreateGroupActivity.class);
        starter.putExtra(PARAM_MEMBERS, pUris);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the success or error handler from touching a destroyed activity if
        // creation finishes late.
        if (mInviteSubscription != null && !mInviteSubscription.isUnsubscribed()) {
            mInviteSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.im_chat_create_group, menu);
        MenuItem createItem = menu.findItem(R.id.chat_menu_create);
        // Replaces the confirm icon with the skin's version of the same drawable.
        ThemeUtils.setMenuIconFromSkin(createItem, R.drawable.general_top_icon_confirm);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        // Home goes through onBackPressed so the back event is reported, just as with the hardware
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.chat_menu_create) {
            onCreateGroup();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Reports leaving the form before the default back handling closes it.
        EventAspect.triggerEvent("IM_group_start", "\u8fd4\u56de");
        super.onBackPressed();
    }

    /**
     * Member-selection callback that opens this screen only when at least one member was picked; a
     * null or empty selection does nothing.
     */
    public static class CreateGroupAction implements SelectMemberActivity.Action{

        @Override
        public void select(Activity activity, ArrayList<String> pUris, int requestCode) {
            if (pUris != null && pUris.size() != 0) {
                CreateGroupActivity.start(activity, pUris, requestCode);
            }
        }
    }
}
