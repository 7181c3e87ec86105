/*
 * Shown when the answer time is up. The hand-in starts as soon as the view is set up, and the user
 * cannot dismiss the dialog. The only button retries the same hand-in. An error replaces the body
 * text with the message, so the user can press retry.
 */
package com.nd.ele.android.exp.core.extra.submit;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.nd.ele.android.exp.core.R;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 自动交卷Dialog: the answer time is up, so the paper is handed in at once; a failed hand-in can
 * only be tried again.
 */
public class AutoSubmitDialogFragment extends BaseSubmitDialogFragment {

    public static DialogFragment newInstance(ProblemContext problemContext, ExpCoreConfig config) {
        return (DialogFragment) FragmentBuilder.create(new AutoSubmitDialogFragment())
                .putSerializable("problem_context", problemContext)
                .putSerializable("exp_core_config", config)
                .build();
    }

    @Override
    protected void initView() {
        super.initView();
        // Back and outside touches cannot close the dialog here; the presenter can still change
        // this through disableBack.
        setCancelable(false);
        mTvConfirmTitle.setText(R.string.ele_exp_core_submit);
        mTvConfirmContent.setText(R.string.ele_exp_core_auto_submit);
        mTvConfirmCancel.setVisibility(View.GONE);
        mTvConfirmSure.setText(R.string.ele_exp_core_retry);
        mTvConfirmSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.submitAnswerAndPaper(true);
            }
        });
        // Submits right away, before onViewCreated calls mPresenter.start(), with the same
        // argument the retry button passes.
        mPresenter.submitAnswerAndPaper(true);
    }

    @Override
    public void onSubmitSuccess(UserPaperAnswer userPaperAnswer) {
        postSubmitSuccessEvent(userPaperAnswer);
    }

    @Override
    public void onSubmitError(String msg) {
        // Hides the loading row so the retry button shows again, and puts the error where the
        // notice was.
        setLoadingIndicator(false);
        mTvConfirmContent.setText(msg);
    }
}
