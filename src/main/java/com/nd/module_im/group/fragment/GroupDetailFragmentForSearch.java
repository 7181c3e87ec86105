/*
 * Shows one group's details found by search and lets the user apply to join it. The presenter is
 * built from the "group" argument and fetches the detail. It calls back through showGroupDetail,
 * showLoading and showError, each of which posts its work to the UI thread and does nothing once
 * the fragment has no activity. The fetched GroupDetailForSearch is kept in a field and saved in
 * the instance state, so onResume redraws it instead of fetching again. The apply button opens a
 * reason dialog, and dismissing that dialog hands the reason to the presenter.
 */
package com.nd.module_im.group.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.dialog.LoadingDialog;
import com.nd.module_im.common.utils.ToastUtils2;
import com.nd.module_im.group.dialog.JoinReasonDialog;
import com.nd.module_im.group.bean.GroupDetailForSearch;
import com.nd.module_im.group.presenter.GroupDetailPresenter;
import com.nd.module_im.group.presenter.impl.GroupDetailPresenterImpl;
import com.nd.module_im.group.widget.GroupDetailItem;

import nd.sdp.android.im.sdk.group.Group;

/**
 * 搜索之后的群详情View
 */
public class GroupDetailFragmentForSearch extends Fragment
        implements GroupDetailPresenter.GroupDetailView {

    /**
     * Also serves as the Bundle key under which the group detail is saved and restored.
     */
    private static final String TAG = GroupDetailFragmentForSearch.class.getSimpleName();

    // 数据model
    private GroupDetailForSearch groupDetail;

    // 成员变量
    private LoadingDialog loadingDialog;
    private GroupDetailPresenter presenter;

    // 视图
    private TextView nameText;
    private TextView numberText;
    private TextView ownerText;
    private GroupDetailItem introductionItem;
    private TextView joinPolicyText;
    private Button applyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores a detail saved by onSaveInstanceState; when one is present, onResume skips
            // the fetch and redraws it directly.
            groupDetail = savedInstanceState.getParcelable(TAG);
        }
        if (getArguments() != null) {
            // The presenter is given this fragment as its view, so its callbacks land in the show
            // methods below.
            presenter = new GroupDetailPresenterImpl(this, (Group) getArguments().getParcelable("group"));
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_chat_fragment_group_detail_for_search, container, false);

        // 得到控件
        nameText = ((GroupDetailItem) view.findViewById(R.id.gdi_name)).getTvContent();
        numberText = ((GroupDetailItem) view.findViewById(R.id.gdi_number)).getTvContent();
        ownerText = ((GroupDetailItem) view.findViewById(R.id.gdi_owner)).getTvContent();
        introductionItem = (GroupDetailItem) view.findViewById(R.id.gdi_introduction);
        joinPolicyText = ((GroupDetailItem) view.findViewById(R.id.gdi_join_policy)).getTvContent();
        applyButton = (Button) view.findViewById(R.id.btn_apply_group);

        // 重新设置数据
        applyButton.setText(getString(R.string.im_chat_jion_group));
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定按钮
                showApplyDialog();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a resume with no cached detail calls fetchDetail; later resumes reuse the detail
        // stored by showGroupDetail.
        if (groupDetail != null) {
            showGroupDetail(groupDetail);
        } else {
            presenter.fetchDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // The presenter is removed from NameCache's name-change listeners before the reference is
        // dropped.
        NameCache.instance.removeNameChangedListener((GroupDetailPresenterImpl) presenter);
        presenter = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(TAG, groupDetail);
    }

    /**
     * 把数据填充到视图上
     */
    private void fillGroupInfo() {
        // Does nothing while the detail has not arrived or the views are not inflated yet. If the
        // detail arrives first, onResume later passes it through showGroupDetail and fills the
        // rows.
        if (groupDetail == null || (nameText == null || numberText == null || ownerText == null
                || introductionItem == null || joinPolicyText == null)) {
            return;
        }

        //群名称
        this.nameText.setText(groupDetail.getGroupName());

        //群号
        this.numberText.setText(groupDetail.getGroupNumber());

        //群主
        this.ownerText.setText(groupDetail.getGroupOwner());

        //群介绍
        this.introductionItem.setContentText(groupDetail.getGroupIntroduction());

        //群认证
        this.joinPolicyText.setText(groupDetail.getGroupAuthorization());
    }

    /**
     * 关闭loading
     */
    private void dismissLoading() {
        // Dismisses and cancels the current dialog and clears the field, so a repeated call does
        // nothing and showLoading starts with no dialog held.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    // 申请批注
    private void showApplyDialog() {
        //使按钮不可点击
        applyButton.setEnabled(false);

        // The apply button stays disabled while this dialog is open, which blocks opening a second
        // one; it is re-enabled on every dismissal.
        final JoinReasonDialog dialog = new JoinReasonDialog(
                getActivity(), R.style.im_chat_MyDialog);
        dialog.show();
        dialog.setTitleAndHint(getString(R.string.im_chat_apply_reason),
                getString(R.string.im_chat_please_type_request_reason));

        /* 监听对话框关闭事件 */
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            // Runs on any dismissal. The reason is submitted only when the dialog reports an empty
            // error message, so a dialog closed with an error sends nothing.
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //若对话框没有错误信息
                if (TextUtils.isEmpty(dialog.getErrorMessage())) {
                    //获取申请理由
                    presenter.applyToGroup(dialog.getReason());
                }

                //使按钮可点击
                applyButton.setEnabled(true);
            }
        });

    }

    @Override
    public void showGroupDetail(final GroupDetailForSearch groupDetail) {
        // 关闭loading
        final Activity activity = getActivity();
        // With no activity the update is dropped, since there is no UI thread to post to and no
        // screen to update.
        if (activity == null) {
            return;
        }
        // View changes are posted to the UI thread, so the presenter may call this from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 关闭Loading
                dismissLoading();

                // 设置数据
                GroupDetailFragmentForSearch.this.groupDetail = groupDetail;

                // 填充数据
                fillGroupInfo();
            }
        });
    }

    @Override
    public void showLoading(final String hint) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 关闭Loading
                dismissLoading();

                // 显示Loading
                loadingDialog = new LoadingDialog(activity, hint);
                // Any earlier dialog was already released by dismissLoading, so the field holds at
                // most one; cancelable lets the back key close it.
                loadingDialog.setCancelable(true);
            }
        });
    }

    @Override
    public void showError(final String result) {
        // 关闭loading
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                // An empty or null result only closes the loading dialog and shows no toast.
                if (!TextUtils.isEmpty(result)) {
                    ToastUtils2.showToast(activity, result);
                }
            }
        });
    }
}
