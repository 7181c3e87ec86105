/*
 * Shows one quiz of a problem at a given position, using a ResponseBodyPresenter. newInstance
 * stores the problem context, config and position as fragment arguments. afterCreate runs the base
 * setup, then creates the presenter and starts it. The submit-loading, result, next-quiz and undo
 * callbacks from the contract do nothing here.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import android.os.Bundle;

import com.nd.ele.android.measure.problem.R;
import com.nd.ele.android.measure.problem.common.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyFragment;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

/**
 * 即时反馈Fragment
 */
public class ResponseBodyFragment extends BaseBodyFragment {

    /**
     * Storing the inputs as fragment arguments keeps them across fragment recreation by the
     * system.
     */
    public static ResponseBodyFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig, int position) {
        return FragmentBuilder.create(new ResponseBodyFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .putInt("PROBLEM_POSITION", position)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_response_body;
    }

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initPresenter assigns mPresenter, which start() is then called on, so this order cannot
        // be swapped.
        initPresenter();
        mPresenter.start();
    }

    /**
     * This fragment shows no separate submit loading state, result view, next-quiz step or undo
     * dialog, so these callbacks stay empty.
     */
    @Override
    public void setSubmitAnswerLoadingIndicator(boolean loading) {
        //Do Nothing
    }

    @Override
    public void showResponseResult() {
        //Do Nothing
    }

    @Override
    public void nextQuiz() {
        //Do Nothing
    }

    @Override
    public void showUndoDialog() {
        //Do Nothing
    }

    private void initPresenter() {
        // Binds the presenter to this view with the context, position and config held by the base
        // fragment.
        mPresenter = new ResponseBodyPresenter(mProblemContext, mPosition, this, mMeasureProblemConfig);
    }
}
