/*
 * Arguments are restored into the problem context and config, and the view then builds a
 * SubmitPresenter over the shared data layer and schedulers. Subclasses fill the texts in
 * initView, and only then does the presenter start. The presenter answers through the
 * SubmitContract.View methods. Loading swaps the button row for the loading row. Success posts
 * ON_SUBMIT_SUCCESS on the bus and closes the dialog. A state error shows a toast and finishes the
 * host activity. The presenter's work is dropped when the view is destroyed.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.common.event.ExpHermesEvents;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.data.RestoreUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * Base of the submit dialogs: a title, a text, cancel and confirm, and a loading line while the
 * SubmitPresenter hands the answers and the paper in. Subclasses fill the texts and the clicks in
 * initView.
 */
public abstract class BaseSubmitDialogFragment extends DialogFragment implements SubmitContract.View {

    /**
     * Both subclasses' factories put this value under this key, and RestoreUtil reads it back.
     */
    @Restore("problem_context")
    protected ProblemContext mProblemContext;
    @Restore("exp_core_config")
    protected ExpCoreConfig mExpCoreConfig;

    protected SubmitContract.Presenter mPresenter;

    protected TextView mTvConfirmTitle;
    protected TextView mTvConfirmContent;
    protected TextView mTvConfirmCancel;
    protected TextView mTvConfirmSure;
    private View mLlButtons;
    private View mLlLoading;
    private TextView mTvLoadingContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored fields must be set here, before onViewCreated hands them to the presenter;
        // the saved state is loaded after the arguments.
        RestoreUtil.loadState(getArguments(), this);
        RestoreUtil.loadState(savedInstanceState, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_exp_core_dialog_submit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made each time the view is created, and it is unsubscribed again in
        // onDestroyView.
        mPresenter = new SubmitPresenter(this, ExpDataLayerHelper.INSTANCE.getDataLayer(),
                SchedulerProvider.getInstance(), mProblemContext, mExpCoreConfig);
        // initView runs before start, so the views the presenter updates are looked up first;
        // subclasses call submitAnswerAndPaper from initView, so that call also comes before
        // start.
        initView();
        mPresenter.start();
    }

    protected void initView() {
        // getView() returns the view from onCreateView only after it has returned, so initView
        // must not run before onViewCreated.
        View root = getView();
        mTvConfirmTitle = (TextView) root.findViewById(R.id.tv_confirm_title);
        mTvConfirmContent = (TextView) root.findViewById(R.id.tv_confirm_content);
        mTvConfirmCancel = (TextView) root.findViewById(R.id.tv_confirm_cancel);
        mTvConfirmSure = (TextView) root.findViewById(R.id.tv_confirm_sure);
        mLlButtons = root.findViewById(R.id.ll_confirm_buttons);
        mLlLoading = root.findViewById(R.id.ll_loading);
        mTvLoadingContent = (TextView) root.findViewById(R.id.tv_loading_content);
    }

    @Override
    public void onDestroyView() {
        // mPresenter is null if the view was never created.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroyView();
    }

    /** Tells the player the paper is handed in, and closes. */
    protected void postSubmitSuccessEvent(UserPaperAnswer userPaperAnswer) {
        // The event is posted before the dismiss. dismissAllowingStateLoss also works after
        // onSaveInstanceState, where a plain dismiss would throw.
        EventBus.postEvent(ExpHermesEvents.ON_SUBMIT_SUCCESS, userPaperAnswer);
        dismissAllowingStateLoss();
    }

    protected void showMessage(String message) {
        // Skips the toast when the fragment is detached and has no context, or when there is no
        // message.
        if (getContext() != null && message != null) {
            ToastUtil.toast(getContext(), message);
        }
    }

    @Override
    public void exitByStateError(String msg) {
        showMessage(msg);
        dismissAllowingStateLoss();
        // Closes the host activity as well; getActivity() is null once the fragment is detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Exactly one of the loading row and the button row is visible at a time.
        mLlLoading.setVisibility(active ? View.VISIBLE : View.GONE);
        mLlButtons.setVisibility(active ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingContent(int resID) {
        mTvLoadingContent.setText(resID);
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public void disableBack(boolean disable) {
        // setCancelable(false) stops back and outside touches from closing the dialog.
        setCancelable(!disable);
    }

    @Override
    public boolean isViewAdd() {
        // True only while the fragment is added to its activity.
        return isAdded();
    }
}
