/*
 * Restores the quiz's problem context, config and position in onCreate, inflates the subclass
 * layout in createView, then finds the title and the cover in afterCreate. The presenter's later
 * calls to showQuiz, showErrorIndicator and setLoadingIndicator all use those two views, so they
 * must come after afterCreate.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.view.base.BaseEleFragment;
import com.nd.ele.exercise.view.widget.LoadingAndTipView;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.ToastUtil;

/**
 * Base of the quiz body screens: one quiz of the problem (its position among the problem's
 * quizzes), with a loading and tip cover. The subclass makes the presenter and says what submit,
 * result, next and undo do.
 */
public abstract class BaseBodyFragment extends BaseEleFragment implements BaseBodyContract.View {

    /**
     * RestoreUtil fills these fields under these keys, so whoever creates the fragment must put
     * all three in its arguments. If mProblemContext is left null, showQuiz throws.
     */
    @Restore("PROBLEM_CONTEXT")
    protected ProblemContext mProblemContext;
    @Restore("MEASURE_PROBLEM_CONFIG")
    protected MeasureProblemConfig mMeasureProblemConfig;
    /**
     * This is the zero-based index of this quiz, and it stays 0 when the argument is missing.
     */
    @Restore("PROBLEM_POSITION")
    protected int mPosition;

    protected BaseBodyContract.Presenter mPresenter;

    private TextView mTvQuizTitle;
    private LoadingAndTipView mLoadingAndTipView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. Arguments load first and the saved state second, so on recreation a
        // saved value overwrites the one from the arguments.
        com.nd.hy.android.commons.data.RestoreUtil.loadState(getArguments(), this);
        com.nd.hy.android.commons.data.RestoreUtil.loadState(savedInstanceState, this);
    }

    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The subclass layout must hold R.id.tv_quiz_title and R.id.view_loading_and_tip.
        // Otherwise these fields stay null and the show calls throw.
        mTvQuizTitle = (TextView) mRootView.findViewById(R.id.tv_quiz_title);
        mLoadingAndTipView = (LoadingAndTipView) mRootView.findViewById(R.id.view_loading_and_tip);
    }

    /** Shows which quiz of the problem this body holds ("2 / 5"). */
    @Override
    public void showQuiz() {
        mLoadingAndTipView.dismissLoadingView();
        // The position is zero-based, so 1 is added. For example, position 1 in a problem of 5
        // quizzes fills the format string with 2 and 5.
        mTvQuizTitle.setText(getString(R.string.hyee_body_quiz_index, mPosition + 1,
                mProblemContext.getCurrentQuizCount()));
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Presenters call this when the quiz can't be shown, such as for an unsupported quiz type.
        // The tip takes the place of the loading cover.
        mLoadingAndTipView.showTipView(msg, null);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showToast(String msg) {
        // A detached fragment has no context, so the toast is skipped instead of failing.
        if (getContext() != null) {
            ToastUtil.toast(getContext(), msg);
        }
    }
}
