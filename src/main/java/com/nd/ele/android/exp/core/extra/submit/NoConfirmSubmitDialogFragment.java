/*
 * Hands the paper in as soon as the dialog's view is set up, without asking the user. Success
 * posts the submit event and closes the dialog; an error shows a toast and closes it. showDialog
 * builds the dialog with the same argument keys the base class restores, under TAG.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 无确认交卷Dialog: hands the paper in without asking, showing only its progress.
 */
public class NoConfirmSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static final String TAG = "NoConfirmSubmitDialogFragment";

    public static void showDialog(FragmentManager fm, final ProblemContext problemContext, final ExpCoreConfig config) {
        DialogUtils.safeShowDialogFragment(fm, new DialogUtils.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                return (DialogFragment) FragmentBuilder.create(new NoConfirmSubmitDialogFragment())
                        .putSerializable("problem_context", problemContext)
                        .putSerializable("exp_core_config", config)
                        .build();
            }
        }, TAG);
    }

    @Override
    protected void initView() {
        super.initView();
        mTvConfirmTitle.setText(R.string.ele_exp_core_submit);
        // Passes false where the automatic hand-in passes true; no texts or listeners are set on
        // the cancel and confirm buttons here.
        mPresenter.submitAnswerAndPaper(false);
    }

    @Override
    public void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        postSubmitSuccessEvent(userPaperAnswer);
    }

    @Override
    public void onSubmitError(String msg) {
        // Unlike the automatic dialog there is no retry: the error is toasted and the dialog
        // closes.
        showMessage(msg);
        dismissAllowingStateLoss();
    }
}
